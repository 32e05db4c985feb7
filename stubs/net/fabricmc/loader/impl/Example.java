// The example start: a stand-in game client with a world joined in a run folder, the mod's main and
// client entrypoints from fabric.mod.json, F2, frames for half a second, then the Mod Menu screen
// saved as a second screenshot and the datagen entrypoint. Run it as the README says.
package net.fabricmc.loader.impl;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public final class Example {
	public static void main(String[] args) throws Exception {
		File runDirectory = new File(args.length > 0 ? args[0] : "run").getAbsoluteFile();
		FabricLoader loader = FabricLoader.getInstance();
		loader.gameDir = runDirectory.toPath();
		class_310 client = new class_310(runDirectory, 854, 480);
		client.field_1687 = new Object();
		loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

		client.render();
		client.pressScreenshotKey();
		for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(16)) {
			client.render();
		}
		awaitClipboard(runDirectory);

		ModMenuApi modMenu = loader.getEntrypoints("modmenu", ModMenuApi.class).get(0);
		client.method_1507(modMenu.getModConfigScreenFactory().create(null));
		client.render();
		client.pressScreenshotKey();
		awaitClipboard(runDirectory);

		FabricDataGenerator generator = new FabricDataGenerator();
		loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
		System.out.println("Datagen created " + generator.packs.size() + " pack(s)");
		System.exit(0);
	}

	/** Waits up to two seconds for the clipboard to name the newest screenshot. */
	private static void awaitClipboard(File runDirectory) throws Exception {
		File newest = Collections.max(List.of(new File(runDirectory, "screenshots").listFiles()));
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor)
				&& ((List<?>) clipboard.getData(DataFlavor.javaFileListFlavor)).contains(newest)) {
				System.out.println("Clipboard holds " + newest.getName());
				return;
			}
		}
		System.out.println("Clipboard does not hold " + newest.getName());
	}
}
