// Stand-in for Mekanism's BasicInventorySlot: one stack, filled and emptied under the slot's own
// insertion rule, telling its listener of every change.
package mekanism.common.inventory.slot;

import java.util.function.BiPredicate;
import mekanism.api.*;
import mekanism.api.inventory.IInventorySlot;
import net.minecraft.world.item.ItemStack;

public class BasicInventorySlot implements IInventorySlot {
	private final BiPredicate<ItemStack, AutomationType> canInsert;
	private final Runnable listener;
	protected ItemStack current = ItemStack.EMPTY;

	protected BasicInventorySlot(BiPredicate<ItemStack, AutomationType> canInsert, Runnable listener) {
		this.canInsert = canInsert;
		this.listener = listener;
	}

	@Override
	public ItemStack getStack() { return current; }

	@Override
	public void setStack(ItemStack stack) {
		current = stack;
		onContentsChanged();
	}

	public boolean isItemValidForInsertion(ItemStack stack, AutomationType automation) { return canInsert.test(stack, automation); }

	@Override
	public ItemStack insertItem(ItemStack stack, Action action, AutomationType automation) {
		if (stack.isEmpty() || !isItemValidForInsertion(stack, automation)) return stack;
		if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) return stack;
		int room = Math.min(stack.getMaxStackSize(), 64) - current.getCount();
		int moved = Math.min(room, stack.getCount());
		if (moved <= 0) return stack;
		if (action.execute()) {
			current = current.isEmpty() ? stack.copyWithCount(moved) : current.copyWithCount(current.getCount() + moved);
			onContentsChanged();
		}
		return stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int amount, Action action, AutomationType automation) {
		// Any automation type may extract here with no check; Mekanism's slot also tests an
		// extraction rule before giving items out.
		if (current.isEmpty() || amount <= 0) return ItemStack.EMPTY;
		int moved = Math.min(amount, current.getCount());
		ItemStack taken = current.copyWithCount(moved);
		if (action.execute()) {
			current = moved == current.getCount() ? ItemStack.EMPTY : current.copyWithCount(current.getCount() - moved);
			onContentsChanged();
		}
		return taken;
	}

	@Override
	public void onContentsChanged() { if (listener != null) listener.run(); }
}
