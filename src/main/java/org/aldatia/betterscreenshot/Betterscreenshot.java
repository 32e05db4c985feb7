/*
 * Common mod entrypoint; its initialization hook is empty and performs no setup.
 */
package org.aldatia.betterscreenshot;

import net.fabricmc.api.ModInitializer;

/**
 * Common entrypoint for Betterscreenshot.
 */
public class Betterscreenshot implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
