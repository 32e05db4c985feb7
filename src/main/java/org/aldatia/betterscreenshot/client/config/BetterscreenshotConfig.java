package org.aldatia.betterscreenshot.client.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Configuration model.
 *
 * <p>Exposed booleans match the current feature toggles in-game. The shutter sound identifier is
 * stored as a raw string and falls back to the vanilla click sound when blank.</p>
 */
@Environment(EnvType.CLIENT)
public class BetterscreenshotConfig {
	public static final String DEFAULT_SHUTTER_SOUND_ID = "minecraft:ui.button.click";

	public boolean copyToClipboard = true;
	public boolean suppressSuccessMessage = true;
	public boolean playShutterSound = false;
	public boolean showWhiteFlash = false;
	public String shutterSoundId = DEFAULT_SHUTTER_SOUND_ID;

	/**
	 * A null or blank id becomes the vanilla click id, so saved configs never keep an empty sound
	 * id.
	 */
	public void normalize() {
		if (this.shutterSoundId == null || this.shutterSoundId.isBlank()) {
			this.shutterSoundId = DEFAULT_SHUTTER_SOUND_ID;
		}
	}

	/**
	 * The copy is normalized, so a working copy from a bad loaded value already holds the default
	 * id.
	 */
	public BetterscreenshotConfig copy() {
		BetterscreenshotConfig copy = new BetterscreenshotConfig();
		copy.copyToClipboard = this.copyToClipboard;
		copy.suppressSuccessMessage = this.suppressSuccessMessage;
		copy.playShutterSound = this.playShutterSound;
		copy.showWhiteFlash = this.showWhiteFlash;
		copy.shutterSoundId = this.shutterSoundId;
		copy.normalize();
		return copy;
	}
}
