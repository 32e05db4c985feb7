/*
 * Each test writes a config file into a fresh temporary game folder, builds a 320 by 240 client
 * there, and runs the client entrypoints so the mod loads that file. It then presses the
 * screenshot key and checks the effects: the system clipboard, chat lines, played sounds, or the
 * bottom-right framebuffer pixel. A test may call start more than once. Each call rewrites the
 * file and replaces the client, so chat, sounds and pixels begin fresh. The screenshots folder is
 * kept between calls.
 */
package org.aldatia.betterscreenshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_318;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * F2 through the mixin as the loader stand-in applies it, after the client entrypoint has loaded a
 * config file.
 */
class ScreenshotJobsTest {
	/**
	 * Colour the checked pixel must have after a frame with no flash drawn over it, compared with
	 * the alpha byte masked off.
	 */
	private static final int BACKGROUND = 0x3A5F8C;

	@TempDir
	Path gameDir;
	/**
	 * Replaced on every start call, so later assertions only see the newest client's chat, sounds
	 * and frames.
	 */
	private class_310 client;
	/**
	 * This is the real system clipboard, shared with the desktop. AWT throws HeadlessException
	 * here in a headless JVM, so these tests need a display.
	 */
	private final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	@BeforeEach
	void fillClipboard() {
		// Seeds a known string before each test. The off case can then prove nothing was written,
		// and the file-list wait cannot pass on data from an earlier run.
		this.clipboard.setContents(new StringSelection("before"), null);
	}

	/**
	 * The given JSON members follow a leading copyToClipboard false. Tests that do not mention the
	 * clipboard therefore leave it alone. copyToClipboardPutsTheImageAndItsFileThere passes true
	 * after it and relies on the later value taking effect.
	 */
	private void start(String config) throws Exception {
		FabricLoader loader = FabricLoader.getInstance();
		loader.gameDir = this.gameDir;
		Files.createDirectories(this.gameDir.resolve("config"));
		Files.writeString(this.gameDir.resolve("config/betterscreenshot.json"), "{\"copyToClipboard\": false, " + config + "}");
		this.client = new class_310(this.gameDir.toFile(), 320, 240);
		// Starts non-null. whiteFlashLightsTheNextFrameOnlyInAWorld sets it to null to check that
		// no flash is drawn in that state.
		this.client.field_1687 = new Object();
		// Must run after the file is written, since the entrypoints read the config when they run.
		loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
	}

	private int pixel() {
		// (319, 239) is the last pixel of the 320 by 240 framebuffer. The mask drops alpha, so the
		// value compares as 0xRRGGBB.
		return this.client.framebuffer.image.getRGB(319, 239) & 0xFFFFFF;
	}

	@Test
	void copyToClipboardPutsTheImageAndItsFileThere() throws Exception {
		this.start("\"copyToClipboard\": true");
		this.client.pressScreenshotKey();
		// The temporary folder holds only this test's screenshot, so index 0 is it. The absolute
		// form makes it equal to the File the clipboard lists.
		File screenshot = this.gameDir.resolve("screenshots").toFile().listFiles()[0].getAbsoluteFile();
		// Polls up to 100 times at 20 ms, about two seconds, because the clipboard may be filled
		// after pressScreenshotKey returns.
		for (int i = 0; i < 100 && !this.clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor); i++) {
			Thread.sleep(20);
		}

		assertEquals(List.of(screenshot), this.clipboard.getData(DataFlavor.javaFileListFlavor));
		Image image = (Image) this.clipboard.getData(DataFlavor.imageFlavor);
		assertEquals(320, image.getWidth(null));
		assertEquals(240, image.getHeight(null));
	}

	@Test
	void copyToClipboardOffLeavesTheClipboardAlone() throws Exception {
		this.start("\"copyToClipboard\": false");
		this.client.pressScreenshotKey();
		// Gives any copy that happens after the key press 300 ms to show up, so an unchanged
		// "before" means nothing was copied.
		Thread.sleep(300);

		assertEquals("before", this.clipboard.getData(DataFlavor.stringFlavor));
	}

	@Test
	void suppressSuccessMessageHidesOnlyWhenOn() throws Exception {
		this.start("\"suppressSuccessMessage\": true");
		this.client.pressScreenshotKey();
		assertEquals(List.of(), this.client.chat);

		// The second start builds a new client, so the one chat line counted here comes from this
		// press alone.
		this.start("\"suppressSuccessMessage\": false");
		this.client.pressScreenshotKey();
		assertEquals(1, this.client.chat.size());
		assertTrue(this.client.chat.get(0).startsWith("Saved screenshot as "), this.client.chat.get(0));
	}

	@Test
	void shutterSoundPlaysTheConfiguredSoundOrTheClick() throws Exception {
		// Each row is the configured id and the id expected to play. A known id plays as given. An
		// unknown id and a string that is not a valid id both fall back to the click.
		String[][] cases = {
			{"minecraft:entity.experience_orb.pickup", "minecraft:entity.experience_orb.pickup"},
			{"minecraft:no.such.sound", "minecraft:ui.button.click"},
			{"Not An Id!", "minecraft:ui.button.click"},
		};
		for (String[] c : cases) {
			// A new client per case keeps played at exactly one entry.
			this.start("\"playShutterSound\": true, \"shutterSoundId\": \"" + c[0] + "\"");
			this.client.pressScreenshotKey();

			List<class_1109> played = this.client.method_1483().played;
			assertEquals(1, played.size(), c[0]);
			assertEquals(c[1], played.get(0).sound().id().toString());
			// Volume 0.8 and pitch 1.35 are expected for every id, including the fallback.
			assertEquals(0.8F, played.get(0).volume());
			assertEquals(1.35F, played.get(0).pitch());
		}
	}

	@Test
	void whiteFlashLightsTheNextFrameOnlyInAWorld() throws Exception {
		this.start("\"showWhiteFlash\": true");
		// Set to null after start so the config is loaded but the flash condition is false. The
		// frame is then expected black, not BACKGROUND.
		this.client.field_1687 = null;
		this.client.pressScreenshotKey();
		this.client.render();
		assertEquals(0x000000, this.pixel());

		this.start("\"showWhiteFlash\": true");
		this.client.pressScreenshotKey();
		this.client.render();
		// On the first frame after the press, the red channel must be above 0x80. The hex colour
		// is the failure message.
		assertTrue((this.pixel() >> 16) > 0x80, Integer.toHexString(this.pixel()));
		// After 200 ms the flash must be gone and the pixel back to BACKGROUND.
		Thread.sleep(200);
		this.client.render();
		assertEquals(BACKGROUND, this.pixel());
	}

	@Test
	void namedOrDownscaledScreenshotsHaveNoEffects() throws Exception {
		this.start("\"playShutterSound\": true, \"showWhiteFlash\": true");
		// Calls the save method directly: once with a file name, and once with no name but 2 as
		// the fourth argument. Neither call may play a sound or flash, even with both effects on.
		class_318.method_22690(this.gameDir.toFile(), "named", this.client.framebuffer, 1, text -> { });
		class_318.method_22690(this.gameDir.toFile(), null, this.client.framebuffer, 2, text -> { });
		this.client.render();

		assertEquals(List.of(), this.client.method_1483().played);
		assertEquals(BACKGROUND, this.pixel());
	}
}
