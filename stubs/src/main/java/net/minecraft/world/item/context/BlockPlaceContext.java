// Stand-in for Minecraft's BlockPlaceContext: placing against the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
	public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
		super(player.level(), player, hand, stack, hit);
	}

	public BlockPos getClickedPos() {
		// Moves only off the top face; Minecraft steps off any face.
		return getHitResult().getDirection() == net.minecraft.core.Direction.UP ? getHitResult().getBlockPos().offset(0, 1, 0) : getHitResult().getBlockPos();
	}
}
