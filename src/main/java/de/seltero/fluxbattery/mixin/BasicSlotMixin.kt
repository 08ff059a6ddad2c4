package de.seltero.fluxbattery.mixin

import de.seltero.fluxbattery.BatteryStateService
import de.seltero.fluxbattery.BatteryDischargeSlot
import de.seltero.fluxbattery.FluxBatteryHostManager
import de.seltero.fluxbattery.FluxBatteryItem
import de.seltero.fluxbattery.UNOWNED
import mekanism.api.AutomationType
import mekanism.common.inventory.slot.BasicInventorySlot
import net.minecraft.world.item.ItemStack
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

/**
 * Allow configured Flux Batteries into Mekanism's battery discharge slots.
 * Any other item is left to Mekanism's own insertion check.
 */
@Mixin(value = [BasicInventorySlot::class], remap = false)
abstract class BasicSlotMixin {

    /**
     * @reason Battery config unlocks slot insertion.
     */
    @Inject(
        method = ["isItemValidForInsertion"],
        at = [At("HEAD")],
        cancellable = true,
        remap = false,
    )
    private fun allowConfiguredBattery(
        stack: ItemStack,
        automation: AutomationType,
        cir: CallbackInfoReturnable<Boolean>,
    ) {
        // Only EnergyInventorySlot implements BatteryDischargeSlot through EnergySlotMixin, so
        // other slot types return here and keep Mekanism's own check.
        if (this !is BatteryDischargeSlot) return
        if (!fluxBatteryDischargeSlot) return
        if (stack.item !is FluxBatteryItem) return
        val config = BatteryStateService.config(stack)
        // This hook only ever forces acceptance. A battery needs both a positive network id and an
        // owner; otherwise Mekanism's check decides.
        if (config.networkId > 0 && config.ownerUuid != UNOWNED)
            cir.returnValue = true
    }

    /**
     * @reason Synchronize battery host state with the Mekanism holder slot.
     */
    @Inject(method = ["onContentsChanged"], at = [At("TAIL")], remap = false)
    private fun batteryContentsChanged(ci: CallbackInfo) {
        // Runs at TAIL so the manager sees the new contents. It fires for every
        // BasicInventorySlot, not only discharge slots.
        FluxBatteryHostManager.slotChanged(this as BasicInventorySlot)
    }
}
