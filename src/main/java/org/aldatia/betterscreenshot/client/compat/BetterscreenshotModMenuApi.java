package org.aldatia.betterscreenshot.client.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.aldatia.betterscreenshot.client.config.BetterscreenshotConfigScreen;

/**
 * Mod Menu integration entrypoint.
 *
 * <p>Returns the in-game configuration screen used by Betterscreenshot.</p>
 */
@Environment(EnvType.CLIENT)
public class BetterscreenshotModMenuApi implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// Mod Menu passes the parent screen to this constructor, and closing the settings screen
		// returns to that parent.
		return BetterscreenshotConfigScreen::new;
	}
}
