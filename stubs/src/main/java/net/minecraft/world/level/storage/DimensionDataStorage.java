// Stand-in for Minecraft's DimensionDataStorage: saved data by name.
package net.minecraft.world.level.storage;

import java.util.*;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionDataStorage {
	private final Map<String, SavedData> data = new HashMap<>();

	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		@SuppressWarnings("unchecked")
		T value = (T) data.computeIfAbsent(name, n -> factory.constructor().get());
		return value;
	}
}
