// Stand-in for NeoForge's DeferredRegister: entries made and registered when RegisterEvent
// reaches their registry.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> registryKey;
	private final String namespace;
	private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

	private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
		this.registryKey = registryKey;
		this.namespace = namespace;
	}

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
		return new DeferredRegister<>(registryKey, namespace);
	}

	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
		DeferredHolder<T, I> holder = DeferredHolder.create(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name));
		// Duplicate names and calls after the event are accepted here, while NeoForge throws on
		// both.
		entries.put(holder, factory);
		return holder;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void register(IEventBus bus) {
		// Each call adds another listener, while NeoForge refuses a second bus.
		bus.addListener(RegisterEvent.class, event -> {
			if (!event.getRegistry().key().equals(registryKey)) return;
			entries.forEach((holder, factory) -> ((DeferredHolder) holder).value =
				((Registry<T>) event.getRegistry()).register(holder.getKey().location(), factory.get()));
		});
	}
}
