// Stand-in for Minecraft's BlockItem: places its block where the player clicks.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		block.item = this;
	}

	public InteractionResult place(BlockPlaceContext context) {
		// Skips Minecraft's placement checks and uses an item even in creative.
		context.getLevel().setBlockAndUpdate(context.getClickedPos(), block.defaultBlockState());
		context.getItemInHand().split(1);
		return InteractionResult.sidedSuccess(context.getLevel().isClientSide());
	}
}
