// Stand-in for Minecraft's SavedData: level data kept by name in the level's data storage.
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;

public abstract class SavedData {
	public record Factory<T extends SavedData>(Supplier<T> constructor) {
	}
}
