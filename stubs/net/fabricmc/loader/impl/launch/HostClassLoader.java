// Stand-in for Fabric Loader's class loader. Set as the system class loader, it loads the game's and
// the mods' classes child-first, passing their bytes through Mixin's transformer, and delegates the
// JDK's, the libraries' (from jars) and its own package's classes to its parent.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class HostClassLoader extends ClassLoader {
	static {
		registerAsParallelCapable();
	}

	private volatile IMixinTransformer transformer;

	public HostClassLoader(ClassLoader parent) {
		super(parent);
	}

	public static JsonObject modJson() {
		try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot read fabric.mod.json", exception);
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		Class<?> defined = this.findLoadedClass(name);
		if (defined != null) {
			return defined;
		}
		URL url = this.getParent().getResource(name.replace('.', '/') + ".class");
		// A class with no bytes may be one that Mixin generates, once it runs.
		boolean game = url == null ? this.transformer != null : "file".equals(url.getProtocol());
		if (!game || name.startsWith(HostClassLoader.class.getPackageName() + ".")) {
			return super.loadClass(name, resolve);
		}
		synchronized (this.getClassLoadingLock(name)) {
			Class<?> loaded = this.findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes;
				if (url == null) {
					bytes = this.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
				} else {
					try (InputStream in = url.openStream()) {
						bytes = this.startMixin().transformClassBytes(name, name, in.readAllBytes());
					} catch (IOException exception) {
						throw new ClassNotFoundException(name, exception);
					}
				}
				if (bytes == null) {
					throw new ClassNotFoundException(name);
				}
				loaded = this.defineClass(name, bytes, 0, bytes.length);
			}
			return loaded;
		}
	}

	/**
	 * Boots Mixin before the first game class loads: the mod's mixin configs, then the DEFAULT phase.
	 */
	private synchronized IMixinTransformer startMixin() {
		if (this.transformer == null) {
			MixinBootstrap.init();
			for (JsonElement config : modJson().getAsJsonArray("mixins")) {
				Mixins.addConfiguration(config.getAsString());
			}
			try {
				Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
				gotoPhase.setAccessible(true);
				gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
				gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Cannot move Mixin to its default phase", exception);
			}
			this.transformer = HostMixinService.transformerFactory.createTransformer();
		}
		return this.transformer;
	}
}
