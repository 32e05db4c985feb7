/*
 * Points the loader's game folder at a temporary directory, so save and load work on
 * config/betterscreenshot.json inside it. The tests cover a full round trip, normalisation of a
 * blank sound id at save time, and the fallback to defaults on a malformed file.
 */
package org.aldatia.betterscreenshot.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BetterscreenshotConfigManagerTest {
	@TempDir
	Path gameDir;

	@BeforeEach
	void useTempGameDir() {
		// Needed before every test because the config path is resolved from the game folder on
		// each save and load.
		FabricLoader.getInstance().gameDir = this.gameDir;
	}

	@Test
	void savedConfigLoadsWithAllFiveValues() {
		BetterscreenshotConfig config = new BetterscreenshotConfig();
		config.copyToClipboard = false;
		config.suppressSuccessMessage = false;
		config.playShutterSound = true;
		config.showWhiteFlash = true;
		config.shutterSoundId = "minecraft:entity.experience_orb.pickup";
		BetterscreenshotConfigManager.set(config);
		BetterscreenshotConfigManager.save();

		// Resets the held config to defaults first, so the comparison below can only pass if load
		// replaced it from the file.
		BetterscreenshotConfigManager.set(new BetterscreenshotConfig());
		BetterscreenshotConfigManager.load();
		// Compares the Gson output of both objects, so every serialized field must match without
		// needing equals.
		assertEquals(new Gson().toJson(config), new Gson().toJson(BetterscreenshotConfigManager.get()));
	}

	@Test
	void blankSoundIdIsSavedAsTheDefault() throws Exception {
		BetterscreenshotConfig config = new BetterscreenshotConfig();
		// Whitespace only. save normalises the config before writing, and the file must then hold
		// the default click id.
		config.shutterSoundId = "   ";
		BetterscreenshotConfigManager.set(config);
		BetterscreenshotConfigManager.save();

		String json = Files.readString(this.gameDir.resolve("config/betterscreenshot.json"));
		assertTrue(json.contains("\"shutterSoundId\": \"minecraft:ui.button.click\""), json);
	}

	@Test
	void malformedFileLoadsTheDefaults() throws Exception {
		Files.createDirectories(this.gameDir.resolve("config"));
		// The JSON is cut off mid-value, so parsing throws and load keeps the fresh defaults.
		Files.writeString(this.gameDir.resolve("config/betterscreenshot.json"), "{\"copyToClipboard\": false, \"playShutterSound\": ");
		BetterscreenshotConfigManager.load();

		BetterscreenshotConfig loaded = BetterscreenshotConfigManager.get();
		// The file said false, but the default true is expected: nothing from the broken file may
		// be kept.
		assertEquals(true, loaded.copyToClipboard);
		assertEquals(false, loaded.playShutterSound);
	}
}
