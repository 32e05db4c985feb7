/*
 * Runs every fabric-datagen entrypoint from fabric.mod.json against one fresh generator and
 * expects exactly one pack in total across them.
 */
package org.aldatia.betterscreenshot.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class BetterscreenshotDataGeneratorTest {
	@Test
	void datagenCreatesOnePack() {
		FabricDataGenerator generator = new FabricDataGenerator();
		FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
			.forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
		assertEquals(1, generator.packs.size());
	}
}
