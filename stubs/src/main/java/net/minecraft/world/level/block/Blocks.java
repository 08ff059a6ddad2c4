// Stand-in for Minecraft's block list: the blocks this project names.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
	public static final Block AIR = register("air");
	/**
	 * No item here: asItem gives air, not stone.
	 */
	public static final Block STONE = register("stone");
	public static final Block IRON_ORE = register("iron_ore");

	private static Block register(String path) {
		return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), new Block());
	}
}
