// Stand-in for Mekanism's EnergyInventorySlot: a slot that takes items holding energy they can
// give and moves that energy into the machine's container.
package mekanism.common.inventory.slot;

import mekanism.api.*;
import mekanism.api.energy.IEnergyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class EnergyInventorySlot extends BasicInventorySlot {
	private final IEnergyContainer container;

	private EnergyInventorySlot(IEnergyContainer container, Runnable listener) {
		super((stack, automation) -> canGive(stack), listener);
		this.container = container;
	}

	private static boolean canGive(ItemStack stack) {
		IEnergyStorage storage = stack.getCapability(Capabilities.EnergyStorage.ITEM);
		return storage != null && storage.canExtract() && storage.extractEnergy(Integer.MAX_VALUE, true) > 0;
	}

	public static EnergyInventorySlot fill(IEnergyContainer container, Runnable listener, int x, int y) {
		return new EnergyInventorySlot(container, listener);
	}

	public static EnergyInventorySlot fillOrConvert(IEnergyContainer container, Runnable listener, int x, int y) {
		return new EnergyInventorySlot(container, listener);
	}

	/** Moves as much of the item's energy as the container has room for. */
	public void fillContainerOrConvert() {
		IEnergyStorage storage = current.isEmpty() ? null : current.getCapability(Capabilities.EnergyStorage.ITEM);
		if (storage == null) return;
		long room = container.getMaxEnergy() - container.getEnergy();
		int extracted = storage.extractEnergy((int) Math.min(room, Integer.MAX_VALUE), false);
		if (extracted > 0) {
			container.insert(extracted, Action.EXECUTE, AutomationType.INTERNAL);
			onContentsChanged();
		}
	}
}
