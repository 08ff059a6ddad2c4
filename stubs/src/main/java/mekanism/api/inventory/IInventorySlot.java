// Stand-in for Mekanism's inventory slot.
package mekanism.api.inventory;

import mekanism.api.*;
import net.minecraft.world.item.ItemStack;

public interface IInventorySlot {
	ItemStack getStack();

	void setStack(ItemStack stack);

	ItemStack insertItem(ItemStack stack, Action action, AutomationType automation);

	ItemStack extractItem(int amount, Action action, AutomationType automation);

	void onContentsChanged();

	default void setEmpty() { setStack(ItemStack.EMPTY); }
}
