package org.aldatia.betterscreenshot.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

/**
 * Holds the shared config and keeps it in {@code betterscreenshot.json} in the config folder.
 */
@Environment(EnvType.CLIENT)
public final class BetterscreenshotConfigManager {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private static BetterscreenshotConfig config = new BetterscreenshotConfig();

	private BetterscreenshotConfigManager() {
	}

	/**
	 * Reads the file as it is; a missing, unreadable or malformed file gives the defaults.
	 */
	public static void load() {
		Path path = path();
		// Defaults are set before any read, so a missing or unparsable file never leaves the
		// previous values in place.
		config = new BetterscreenshotConfig();
		if (!Files.exists(path)) {
			return;
		}

		try (Reader reader = Files.newBufferedReader(path)) {
			BetterscreenshotConfig loaded = GSON.fromJson(reader, BetterscreenshotConfig.class);
			// Gson gives null for an empty file, and that case keeps the defaults.
			if (loaded != null) {
				config = loaded;
			}
		} catch (IOException | JsonParseException exception) {
			LOGGER.warn("Could not read {}; using the defaults", path, exception);
		}
	}

	public static BetterscreenshotConfig get() {
		return config;
	}

	public static void set(BetterscreenshotConfig newConfig) {
		config = newConfig;
	}

	/**
	 * A failed write is logged, not thrown, since the settings screen has no handler for it.
	 */
	public static void save() {
		// Normalized before writing, so a blank sound id reaches the file as the default click, as
		// the config test expects.
		config.normalize();
		Path path = path();
		try {
			// Lets the first save succeed before the config folder exists.
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(config));
		} catch (IOException exception) {
			LOGGER.warn("Could not save {}", path, exception);
		}
	}

	private static Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve("betterscreenshot.json");
	}
}
