package org.aldatia.betterscreenshot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * Fabric data-generator bootstrap for the mod.
 *
 * <p>Creates an empty pack; no providers are registered.</p>
 */
@Environment(EnvType.CLIENT)
public class BetterscreenshotDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		// The pack is created but left empty, so running datagen produces no generated files.
		fabricDataGenerator.createPack();
	}
}
