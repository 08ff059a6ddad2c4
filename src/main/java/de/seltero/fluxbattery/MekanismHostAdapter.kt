package de.seltero.fluxbattery

import mekanism.common.inventory.slot.EnergyInventorySlot
import mekanism.common.tile.base.TileEntityMekanism

object MekanismHostAdapter {
    /**
     * The tile's energy slots that EnergySlotMixin marked as discharge slots, each with its index
     * in the tile's slot list, in slot order.
     */
    fun dischargeSlots(tile: TileEntityMekanism): List<Pair<Int, EnergyInventorySlot>> =
        tile.getInventorySlots(null).withIndex().mapNotNull { (index, slot) ->
            (slot as? EnergyInventorySlot)?.takeIf { (it as BatteryDischargeSlot).fluxBatteryDischargeSlot }?.let { index to it }
        }
}
