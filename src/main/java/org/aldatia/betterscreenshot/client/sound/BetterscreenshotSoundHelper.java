package org.aldatia.betterscreenshot.client.sound;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_7923;

import org.aldatia.betterscreenshot.client.config.BetterscreenshotConfig;

/**
 * Sound helper for resolving shutter-sound settings and playback.
 *
 * <p>Unknown or unparsable identifiers fall back to the vanilla click sound.</p>
 */
@Environment(EnvType.CLIENT)
public final class BetterscreenshotSoundHelper {
	private BetterscreenshotSoundHelper() {
	}

	public static void playShutterSound(class_310 client, BetterscreenshotConfig config) {
		class_3414 sound = resolveShutterSound(config.shutterSoundId);
		// The factory takes pitch, then volume: fixed volume 0.8 and pitch 1.35 apply to every
		// shutter sound, including previews.
		client.method_1483().method_4873(class_1109.method_4757(sound, 1.35F, 0.8F));
	}

	public static class_3414 resolveShutterSound(String soundId) {
		// method_12829 returns null for text that is not a valid identifier, which falls back to
		// the click sound.
		class_2960 identifier = class_2960.method_12829(normalizeShutterSoundId(soundId));
		if (identifier == null) {
			return class_3417.field_15015.comp_349();
		}

		// A valid id that names no registered sound also falls back to the click sound.
		return class_7923.field_41172.method_17966(identifier)
			.orElse(class_3417.field_15015.comp_349());
	}

	/**
	 * Trims whitespace; null, empty or blank input yields the default id.
	 */
	public static String normalizeShutterSoundId(String soundId) {
		if (soundId == null) {
			return BetterscreenshotConfig.DEFAULT_SHUTTER_SOUND_ID;
		}

		String trimmed = soundId.trim();
		if (trimmed.isEmpty()) {
			return BetterscreenshotConfig.DEFAULT_SHUTTER_SOUND_ID;
		}

		return trimmed;
	}
}
