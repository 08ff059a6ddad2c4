// Stand-in for Minecraft's registries: ids to values and back.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public class Registry<T> {
	private final ResourceKey<Registry<T>> key;
	private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

	public Registry(ResourceKey<Registry<T>> key) { this.key = key; }

	public ResourceKey<Registry<T>> key() { return key; }

	public <V extends T> V register(ResourceLocation id, V value) {
		if (values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate " + id + " in " + key.location());
		return value;
	}

	/**
	 * An unknown id gives null here, while Minecraft's block and item registries give air instead.
	 */
	public T get(ResourceLocation id) { return values.get(id); }

	public T get(ResourceKey<T> id) { return values.get(id.location()); }

	public ResourceLocation getKey(T value) {
		return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
	}

	public Iterable<T> values() { return values.values(); }
}
