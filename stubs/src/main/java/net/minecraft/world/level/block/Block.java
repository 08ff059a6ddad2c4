// Stand-in for Minecraft's Block: one default state, and for blocks with a block entity the
// factory and the server ticker.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
	private final BlockState defaultState = new BlockState(this);
	private final BiFunction<BlockPos, BlockState, BlockEntity> entityFactory;
	public Item item;

	public Block() { this(null); }

	public Block(BiFunction<BlockPos, BlockState, BlockEntity> entityFactory) { this.entityFactory = entityFactory; }

	public BlockState defaultBlockState() { return defaultState; }

	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return entityFactory == null ? null : entityFactory.apply(pos, state); }

	/** The server ticker of this block's block entity. */
	public void tick(net.minecraft.server.level.ServerLevel level, BlockPos pos, BlockState state, BlockEntity entity) {
	}

	@Override
	public Item asItem() { return item == null ? Items.AIR : item; }
}
