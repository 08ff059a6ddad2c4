// Stand-in for Mekanism's attached items component: the stacks a machine item carries.
package mekanism.common.attachments;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public record AttachedItems(List<ItemStack> containers) {
}
