// Stand-in for NeoForge's DeferredHolder: a registry entry filled when its registry is built.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceKey<R> key;
	T value;

	DeferredHolder(ResourceKey<R> key) { this.key = key; }

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, net.minecraft.resources.ResourceLocation id) {
		return new DeferredHolder<>(ResourceKey.create(registry, id));
	}

	public ResourceKey<R> getKey() { return key; }

	@Override
	public T get() {
		// Only DeferredRegister sets the value here, while NeoForge's holder also looks its key up
		// in the registry.
		if (value == null) throw new NullPointerException("Registry object not present: " + key.location());
		return value;
	}
}
