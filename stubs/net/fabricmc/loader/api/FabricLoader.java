// Stand-in for Fabric Loader's API: the config folder and the entrypoints that fabric.mod.json declares.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.HostClassLoader;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	/** The game directory; the host sets it before the entrypoints run. */
	public Path gameDir = Path.of(".");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return this.gameDir.resolve("config");
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		// A key missing from fabric.mod.json throws here; Fabric Loader returns an empty list.
		for (JsonElement name : HostClassLoader.modJson().getAsJsonObject("entrypoints").getAsJsonArray(key)) {
			try {
				entrypoints.add(type.cast(Class.forName(name.getAsString(), true, FabricLoader.class.getClassLoader()).getDeclaredConstructor().newInstance()));
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Cannot create entrypoint " + name, exception);
			}
		}
		return entrypoints;
	}
}
