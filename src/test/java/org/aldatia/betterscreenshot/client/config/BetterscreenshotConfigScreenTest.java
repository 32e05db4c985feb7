/*
 * Before each test, open writes SAVED as the config file, builds an 854 by 480 client, and runs
 * the client entrypoints so the config is loaded. It then opens the first modmenu entrypoint's
 * screen over parent. Widgets are found by position or by the start of their label, since toggle
 * labels end in ": ON" or ": OFF". The tests check initial labels, Save against Cancel, the
 * default for an empty sound id, and that Preview Sound and Use Default never write the file.
 * Cancel and preview checks compare the file text byte for byte, so those actions must not rewrite
 * it at all.
 */
package org.aldatia.betterscreenshot.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings screen as Mod Menu opens it, over a parent screen, after the client entrypoint has
 * loaded a config file.
 */
class BetterscreenshotConfigScreenTest {
	/**
	 * Every boolean here is false except suppressSuccessMessage and playShutterSound. The sound id
	 * is not the click. The replace calls in togglesAreSavedOnSaveAndDroppedOnCancel depend on
	 * this exact text.
	 */
	private static final String SAVED = "{\"copyToClipboard\": false, \"suppressSuccessMessage\": true, \"playShutterSound\": true,"
		+ " \"showWhiteFlash\": false, \"shutterSoundId\": \"minecraft:entity.experience_orb.pickup\"}";

	@TempDir
	Path gameDir;
	private final class_437 parent = new class_437(class_2561.method_43470("Parent")) {
	};
	private class_310 client;
	private Path file;

	@BeforeEach
	void open() throws Exception {
		FabricLoader loader = FabricLoader.getInstance();
		loader.gameDir = this.gameDir;
		this.file = this.gameDir.resolve("config/betterscreenshot.json");
		Files.createDirectories(this.file.getParent());
		Files.writeString(this.file, SAVED);
		this.client = new class_310(this.gameDir.toFile(), 854, 480);
		loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		ModMenuApi modMenu = loader.getEntrypoints("modmenu", ModMenuApi.class).get(0);
		this.client.method_1507(modMenu.getModConfigScreenFactory().create(this.parent));
	}

	/**
	 * Returns the first button whose label starts with the text. A missing button fails the test
	 * through orElseThrow.
	 */
	private class_4185 button(String label) {
		return (class_4185) this.client.screen.children.stream()
			.filter(child -> child instanceof class_4185 && child.getMessage().getString().startsWith(label))
			.findFirst().orElseThrow();
	}

	/**
	 * The screen has one text field, the sound id. The first such child is used.
	 */
	private class_342 field() {
		return (class_342) this.client.screen.children.stream().filter(child -> child instanceof class_342).findFirst().orElseThrow();
	}

	private JsonObject saved() throws Exception {
		return JsonParser.parseString(Files.readString(this.file)).getAsJsonObject();
	}

	@Test
	void opensWithTheSavedSettings() {
		List<String> labels = this.client.screen.children.stream().map(class_339::getMessage).map(class_2561::getString).toList();
		// The first three children must be these toggles in this order, each showing its saved
		// value. The flash toggle is the seventh child, and children four to six are not checked
		// here.
		assertEquals(List.of("Copy image to clipboard: OFF", "Hide screenshot chat message: ON", "Play shutter sound: ON"), labels.subList(0, 3));
		assertEquals("Show white flash: OFF", labels.get(6));
		assertEquals("minecraft:entity.experience_orb.pickup", this.field().method_1882());
	}

	@Test
	void togglesAreSavedOnSaveAndDroppedOnCancel() throws Exception {
		this.button("Copy image to clipboard").press();
		this.button("Show white flash").press();
		assertEquals("Copy image to clipboard: ON", this.button("Copy image to clipboard").getMessage().getString());
		this.button("Cancel").press();
		assertSame(this.parent, this.client.screen);
		// Exact text equality: Cancel must leave the file untouched, not even rewrite it with the
		// same values.
		assertEquals(SAVED, Files.readString(this.file));

		// Runs the setup again, restoring SAVED and opening a new screen from it before the Save
		// half.
		this.open();
		this.button("Copy image to clipboard").press();
		this.button("Show white flash").press();
		this.field().method_1852("");
		// The id is typed with surrounding spaces, and the saved value is expected trimmed.
		this.field().type("  minecraft:ui.button.click ");
		this.button("Save").press();
		assertSame(this.parent, this.client.screen);
		// Flipping every "false" turns copyToClipboard and showWhiteFlash on, matching the two
		// presses. The objects compare by content, ignoring key order and whitespace.
		assertEquals(JsonParser.parseString(SAVED.replace("false", "true").replace("entity.experience_orb.pickup", "ui.button.click")), this.saved());
	}

	@Test
	void emptySoundIdSavesTheDefault() throws Exception {
		this.field().method_1852("");
		this.button("Save").press();
		assertEquals("minecraft:ui.button.click", this.saved().get("shutterSoundId").getAsString());
	}

	@Test
	void previewPlaysTheTypedIdAndUseDefaultRestoresTheClick() throws Exception {
		// The client's sound list. Entries 0 and 1 below come from Preview Sound and Use Default,
		// in that order.
		List<class_1109> played = this.client.method_1483().played;
		this.field().method_1852("");
		this.field().type("minecraft:entity.experience_orb.pickup");
		this.button("Preview Sound").press();
		assertEquals("minecraft:entity.experience_orb.pickup", played.get(0).sound().id().toString());
		assertEquals(SAVED, Files.readString(this.file));

		// Use Default puts the click id in the field and plays it, yet the file still holds SAVED.
		this.button("Use Default").press();
		assertEquals("minecraft:ui.button.click", this.field().method_1882());
		assertEquals("minecraft:ui.button.click", played.get(1).sound().id().toString());
		assertEquals(SAVED, Files.readString(this.file));
	}
}
