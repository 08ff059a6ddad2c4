// Stand-in for NeoForge's mod loader and launcher: reads every META-INF/neoforge.mods.toml,
// constructs each @Mod class with its own event bus, registers @EventBusSubscriber classes
// (a Kotlin object as its INSTANCE) and posts the loading events. Each step can be called on its
// own; main runs them in NeoForge's order and stops, as NeoForge does, when one fails.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.*;
import java.lang.reflect.Constructor;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.*;
import org.objectweb.asm.*;

public final class ModLoader {
	public static final List<ModContainer> MODS = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		Dist dist = args.length > 0 && args[0].equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
		try {
			load(dist);
			commonSetup();
		} catch (RuntimeException e) {
			Throwable cause = e;
			while (cause.getCause() != null && cause.getMessage() == null) cause = cause.getCause();
			System.err.println("Mod loading failed: " + cause.getMessage());
			System.exit(1);
		}
		if (dist.isClient()) net.minecraft.client.main.Main.run(Path.of(args.length > 1 ? args[1] : "world"));
		else net.minecraft.server.Main.run(Path.of(args.length > 1 ? args[1] : "world"));
	}

	/** Constructs every mod and posts the registration events. */
	public static void load(Dist dist) throws Exception {
		FMLEnvironment.dist = dist;
		NeoForgeRegistries.ATTACHMENT_TYPES.key();
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
			Path root = root(url);
			List<String> classes = annotatedClasses(root);
			Config toml;
			try (InputStream in = url.openStream()) { toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)); }
			for (Config mod : toml.<List<Config>>get("mods")) {
				String modId = mod.get("modId");
				ModList.get().files.put(modId, new ModList.ModFileInfo(mod.get("version"), new ModList.ModFile(root)));
				IEventBus bus = BusBuilder.builder().build();
				ModContainer container = new ModContainer(modId, bus);
				MODS.add(container);
				for (String name : classes) {
					Class<?> type = Class.forName(name, false, loader);
					Mod entry = type.getAnnotation(Mod.class);
					if (entry != null && entry.value().equals(modId)) construct(type, bus, container);
					EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
					if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
						Object target = Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals("INSTANCE"))
							? type.getField("INSTANCE").get(null) : type;
						(subscriber.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(target);
					}
				}
			}
		}
		for (Registry<?> registry : BuiltInRegistries.all()) postEvent(new RegisterEvent(registry));
		postEvent(new RegisterCapabilitiesEvent());
		postEvent(new RegisterPayloadHandlersEvent());
		postEvent(new RegisterTicketControllersEvent());
		postEvent(new RegisterGameTestsEvent());
	}

	public static void commonSetup() { postEvent(new FMLCommonSetupEvent()); }

	public static void clientSetup() { postEvent(new FMLClientSetupEvent()); }

	/** Posts the event on every mod's bus. */
	public static void postEvent(Event event) { for (ModContainer mod : MODS) mod.getEventBus().post(event); }

	private static void construct(Class<?> type, IEventBus bus, ModContainer container) throws Exception {
		// Takes the first public constructor; NeoForge requires exactly one and, besides IEventBus
		// and ModContainer, accepts only Dist, while here every other parameter gets the
		// container.
		Constructor<?> constructor = type.getConstructors()[0];
		Object[] args = Arrays.stream(constructor.getParameterTypes()).map(p -> p == IEventBus.class ? bus : container).toArray();
		constructor.newInstance(args);
	}

	private static Path root(URL url) throws Exception {
		if (url.getProtocol().equals("jar")) return Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
		return Path.of(url.toURI()).getParent().getParent();
	}

	/** The classes of a mod file that carry @Mod or @EventBusSubscriber, read without loading them. */
	private static List<String> annotatedClasses(Path root) throws Exception {
		List<String> found = new ArrayList<>();
		List<byte[]> classes = new ArrayList<>();
		if (Files.isDirectory(root)) {
			try (Stream<Path> files = Files.walk(root)) {
				for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) classes.add(Files.readAllBytes(file));
			}
		} else {
			try (JarFile jar = new JarFile(root.toFile())) {
				for (var entry : Collections.list(jar.entries())) {
					if (entry.getName().endsWith(".class")) classes.add(jar.getInputStream(entry).readAllBytes());
				}
			}
		}
		for (byte[] bytes : classes) {
			ClassReader reader = new ClassReader(bytes);
			reader.accept(new ClassVisitor(Opcodes.ASM9) {
				@Override
				public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
					if ((descriptor.equals("Lnet/neoforged/fml/common/Mod;") || descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;"))
						&& !found.contains(reader.getClassName().replace('/', '.'))) {
						found.add(reader.getClassName().replace('/', '.'));
					}
					return null;
				}
			}, ClassReader.SKIP_CODE);
		}
		return found;
	}
}
