// Stand-in for Minecraft's Level: blocks, block entities and entities by position.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD =
		new ResourceKey<>(ResourceLocation.parse("dimension"), ResourceLocation.parse("overworld"));
	protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final ResourceKey<Level> dimension;

	protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

	public ResourceKey<Level> dimension() { return dimension; }

	public abstract boolean isClientSide();

	public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }

	public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.ALL; }

	/**
	 * Fixed here; Minecraft takes both limits from the dimension type.
	 */
	public int getMinBuildHeight() { return -64; }

	public int getMaxBuildHeight() { return 320; }

	public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

	/** Replaces the block; a block entity there is removed, and the new block gets its own. */
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		BlockEntity old = blockEntities.remove(pos);
		if (old != null) old.setRemoved();
		if (state.getBlock() == Blocks.AIR) blocks.remove(pos);
		else blocks.put(pos, state);
		BlockEntity entity = state.getBlock().newBlockEntity(pos, state);
		if (entity != null) {
			entity.setLevel(this);
			blockEntities.put(pos, entity);
		}
		// Always true; Minecraft returns false when the spot is outside the world or nothing
		// changed.
		return true;
	}

	public boolean removeBlock(BlockPos pos, boolean moving) { return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()); }

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		// Tests the position point; Minecraft tests each entity's bounding box.
		return entities.stream().filter(type::isInstance).filter(e -> box.contains(e.position())).map(type::cast).toList();
	}
}
