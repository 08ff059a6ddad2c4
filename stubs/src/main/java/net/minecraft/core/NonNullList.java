// Stand-in for Minecraft's NonNullList of item stacks: empty slots hold ItemStack.EMPTY.
package net.minecraft.core;

import java.util.*;
import net.minecraft.world.item.ItemStack;

public class NonNullList extends ArrayList<ItemStack> {
	public NonNullList(int size) { super(Collections.nCopies(size, ItemStack.EMPTY)); }
}
