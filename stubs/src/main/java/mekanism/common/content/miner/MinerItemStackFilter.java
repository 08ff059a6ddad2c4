// Stand-in for Mekanism's digital miner item filter.
package mekanism.common.content.miner;

import net.minecraft.world.item.ItemStack;

public class MinerItemStackFilter {
	private ItemStack itemStack = ItemStack.EMPTY;

	public ItemStack getItemStack() { return itemStack; }

	public void setItemStack(ItemStack itemStack) { this.itemStack = itemStack; }
}
