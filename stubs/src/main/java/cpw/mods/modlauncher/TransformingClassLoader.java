// Stand-in for ModLauncher's transforming class loader (NeoForge's launcher): defines game and mod classes itself and passes them through Mixin.
package cpw.mods.modlauncher;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Install with -Djava.system.class.loader=cpw.mods.modlauncher.TransformingClassLoader. */
public class TransformingClassLoader extends ClassLoader {
	/**
	 * The set of classes defined and passed through Mixin here is fixed by this prefix list;
	 * ModLauncher decides this by the module layer a class belongs to.
	 */
	private static final String[] GAME_PREFIXES = {
		"net.minecraft.", "com.mojang.", "mekanism.", "sonar.fluxnetworks.",
		"net.neoforged.neoforge.", "net.neoforged.fml.", "net.neoforged.api.", "de.seltero.fluxbattery."
	};

	private IMixinTransformer transformer;
	private boolean initialising;

	public TransformingClassLoader(ClassLoader parent) { super(parent); }

	static boolean isGameClass(String name) {
		for (String prefix : GAME_PREFIXES) { if (name.startsWith(prefix)) return true; }
		return false;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isGameClass(name)) return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) c = defineGameClass(name);
			if (resolve) resolveClass(c);
			return c;
		}
	}

	private Class<?> defineGameClass(String name) throws ClassNotFoundException {
		IMixinTransformer t = transformer();
		byte[] bytes;
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			bytes = in == null ? null : in.readAllBytes();
		} catch (IOException e) { throw new ClassNotFoundException(name, e); }
		if (bytes != null) {
			if (t != null) bytes = t.transformClassBytes(name, name, bytes);
		} else if (t != null) { bytes = t.generateClass(MixinEnvironment.getCurrentEnvironment(), name); }
		if (bytes == null) throw new ClassNotFoundException(name);
		return defineClass(name, bytes, 0, bytes.length);
	}

	/** Sets Mixin up on first use; null while that is under way (a class Mixin itself loads then is defined as is). */
	private synchronized IMixinTransformer transformer() throws ClassNotFoundException {
		if (transformer == null && !initialising) {
			initialising = true;
			try {
				MixinBootstrap.init();
				for (URL url : Collections.list(getParent().getResources("META-INF/neoforge.mods.toml"))) {
					try (InputStream in = url.openStream()) {
						Config toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
						List<Config> mixins = toml.get("mixins");
						if (mixins == null) continue;
						for (Config mixin : mixins) Mixins.addConfiguration(mixin.<String>get("config"));
					}
				}
				Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
				gotoPhase.setAccessible(true);
				gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
				gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
				transformer = MixinService.transformer();
			} catch (ReflectiveOperationException | IOException e) { throw new ClassNotFoundException("Mixin set-up failed", e); }
		}
		return transformer;
	}

	/** The JVM wants this on a system class loader when agents are used; agents are not supported here. */
	void appendToClassPathForInstrumentation(String path) {
	}

	@Override
	public URL getResource(String name) { return getParent().getResource(name); }

	@Override
	public Enumeration<URL> getResources(String name) throws IOException { return getParent().getResources(name); }
}
