// Stand-in for Minecraft's DimensionDataStorage: saved data by name, read from the world's data
// folder when first asked for and written back when the world saves.
package net.minecraft.world.level.storage;

import java.nio.file.*;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionDataStorage {
	private final Map<String, SavedData> data = new HashMap<>();
	private final Path folder;

	public DimensionDataStorage(Path folder) { this.folder = folder; }

	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		@SuppressWarnings("unchecked")
		T value = (T) data.computeIfAbsent(name, n -> Files.exists(file(n)) ? factory.deserializer().apply(CompoundTag.read(file(n))) : factory.constructor().get());
		return value;
	}

	private Path file(String name) { return folder.resolve(name + ".json"); }

	public void save() { data.forEach((name, value) -> value.save(new CompoundTag()).write(file(name))); }
}
