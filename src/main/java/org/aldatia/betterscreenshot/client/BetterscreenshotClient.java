/*
 * Client startup loads the persisted configuration, then registers the screenshot flash overlay's
 * HUD render hook.
 */
package org.aldatia.betterscreenshot.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.aldatia.betterscreenshot.client.config.BetterscreenshotConfigManager;
import org.aldatia.betterscreenshot.client.effects.ScreenshotFlashOverlay;

/**
 * Client bootstrap entrypoint.
 *
 * <p>Initializes persisted config state and optional visual hooks.</p>
 */
@Environment(EnvType.CLIENT)
public class BetterscreenshotClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		BetterscreenshotConfigManager.load();
		// Repeated calls return early, so the HUD callback is registered only once.
		ScreenshotFlashOverlay.initialize();
	}
}
