/*
 * Draws a fading white full-screen rectangle after trigger is called. Trigger stores an end time
 * 140 ms ahead, and the HUD callback registered by initialize reads that time each frame, resets
 * it to zero once it has passed, and skips drawing when no world is loaded.
 */
package org.aldatia.betterscreenshot.client.effects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Short-lived screen flash for screenshot feedback.
 */
@Environment(EnvType.CLIENT)
public final class ScreenshotFlashOverlay {
	private static final long FLASH_DURATION_MS = 140L;

	private static boolean initialized = false;
	/**
	 * Volatile so an end time written on one thread is seen by the render callback; zero means no
	 * flash.
	 */
	private static volatile long flashEndTimestampMs = 0L;

	private ScreenshotFlashOverlay() {
	}

	public static void initialize() {
		if (initialized) {
			return;
		}

		initialized = true;
		HudRenderCallback.EVENT.register((drawContext, tickCounter) -> renderFlash(drawContext));
	}

	public static void trigger() {
		flashEndTimestampMs = System.currentTimeMillis() + FLASH_DURATION_MS;
	}

	private static void renderFlash(class_332 drawContext) {
		long flashEnd = flashEndTimestampMs;
		if (flashEnd <= 0L) {
			return;
		}

		long remainingMs = flashEnd - System.currentTimeMillis();
		if (remainingMs <= 0L) {
			flashEndTimestampMs = 0L;
			return;
		}

		class_310 client = class_310.method_1551();
		if (client == null || client.method_22683() == null) {
			return;
		}

		if (client.field_1687 == null) {
			return;
		}

		// Fade out linearly over the flash duration, capped at a partial opacity
		float alphaProgress = remainingMs / (float) FLASH_DURATION_MS;
		// With 70 ms remaining, progress is 0.5, so alpha is round(85.0) = 85 out of the 170
		// maximum.
		int alpha = class_3532.method_15340(Math.round(alphaProgress * 170.0F), 0, 170);
		if (alpha <= 0) {
			return;
		}

		// Puts alpha in the top byte over white RGB, forming an ARGB fill color.
		int color = (alpha << 24) | 0xFFFFFF;
		int width = client.method_22683().method_4486();
		int height = client.method_22683().method_4502();
		drawContext.method_25294(0, 0, width, height, color);
	}
}
