// Stand-in for Mekanism's machine block entity: its inventory slots and energy containers, and
// the server tick in which the machine works.
package mekanism.common.tile.base;

import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;
import java.util.*;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.inventory.IInventorySlot;
import mekanism.common.inventory.slot.EnergyInventorySlot;
import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityMekanism extends BlockEntity {
	protected final List<IInventorySlot> inventorySlots = new ArrayList<>();
	protected final List<IEnergyContainer> energyContainers = new ArrayList<>();

	public TileEntityMekanism(BlockPos pos, BlockState state, IEnergyContainer energy) {
		super(pos, state);
		energyContainers.add(energy);
		// Every machine gets exactly one energy slot here; Mekanism machines build their own sets
		// of slots, input and output slots included.
		inventorySlots.add(EnergyInventorySlot.fillOrConvert(energy, this::setChanged, 143, 35));
	}

	/**
	 * The side is ignored here, so every side sees all slots; Mekanism filters the slots by that
	 * side's configuration.
	 */
	public List<IInventorySlot> getInventorySlots(Direction side) { return inventorySlots; }

	public List<IEnergyContainer> getEnergyContainers(Direction side) { return energyContainers; }

	public static void tickServer(Level level, BlockPos pos, BlockState state, TileEntityMekanism tile) { tile.onUpdateServer(); }

	/** The machine's own work: it draws energy from its energy slot into its container. */
	protected void onUpdateServer() {
		for (IInventorySlot slot : inventorySlots) { if (slot instanceof EnergyInventorySlot energySlot) energySlot.fillContainerOrConvert(); }
	}

	@Override
	public void saveAdditional(CompoundTag tag) {
		ListTag slots = new ListTag();
		inventorySlots.forEach(slot -> slots.add(slot.getStack().save(RegistryAccess.INSTANCE)));
		tag.put("slots", slots);
		tag.put("energy", energyContainers.stream().map(IEnergyContainer::getEnergy).toList());
	}

	@Override
	public void loadAdditional(CompoundTag tag) {
		ListTag slots = tag.getList("slots", Tag.TAG_COMPOUND);
		for (int i = 0; i < slots.size(); i++) inventorySlots.get(i).setStack(ItemStack.parse(RegistryAccess.INSTANCE, slots.getCompound(i)).orElse(ItemStack.EMPTY));
		ListTag energy = tag.getList("energy", 0);
		for (int i = 0; i < energy.size(); i++) energyContainers.get(i).setEnergy(((Number) energy.get(i)).longValue());
	}

	@Override
	public void setRemoved() { super.setRemoved(); }
}
