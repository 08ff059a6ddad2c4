/*
 * Adds a flag to every Mekanism EnergyInventorySlot through the BatteryDischargeSlot interface,
 * and sets it to true on each slot that the fill and fillOrConvert factories return. Slots built
 * any other way keep false. BasicSlotMixin reads this flag before it lets a configured Flux
 * Battery into a slot.
 */
package de.seltero.fluxbattery.mixin

import de.seltero.fluxbattery.BatteryDischargeSlot
import mekanism.common.inventory.slot.EnergyInventorySlot
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Unique
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

/**
 * Mark the fill/fillOrConvert slot as a Flux Battery discharge slot.
 */
@Mixin(value = [EnergyInventorySlot::class], remap = false)
abstract class EnergySlotMixin : BatteryDischargeSlot {

    @Unique
    override var fluxBatteryDischargeSlot: Boolean = false

    private companion object {

        /**
         * @reason Slots created by fill/fillOrConvert are marked as discharge slots.
         */
        @Suppress("KotlinJniMissingFunction")
        @JvmStatic
        @Inject(
            method = ["fill", "fillOrConvert"],
            at = [At("RETURN")],
            remap = false,
        )
        /**
         * Runs at each return of the factories. The cast holds because this mixin makes every
         * EnergyInventorySlot implement BatteryDischargeSlot.
         */
        private fun markDischargeSlot(cir: CallbackInfoReturnable<EnergyInventorySlot>) {
            (cir.returnValue as BatteryDischargeSlot).fluxBatteryDischargeSlot = true
        }
    }
}
