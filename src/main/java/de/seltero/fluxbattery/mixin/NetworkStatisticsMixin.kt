/*
 * Recomputes the energy input and output totals after NetworkStatistics.update, so that sums over
 * many devices clamp instead of overflowing.
 */
package de.seltero.fluxbattery.mixin

import de.seltero.fluxbattery.bridge.RuntimeHooks
import org.spongepowered.asm.mixin.Final
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Shadow
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo
import sonar.fluxnetworks.common.connection.FluxNetwork
import sonar.fluxnetworks.common.connection.NetworkStatistics

/**
 * Energy sums saturate at Long.MAX_VALUE instead of wrapping.
 */
@Mixin(value = [NetworkStatistics::class], remap = false)
abstract class NetworkStatisticsMixin {
    /**
     * The network these statistics belong to, shadowed from the target class.
     */
    @Shadow @Final private lateinit var network: FluxNetwork

    /**
     * TAIL runs after the original update, so the values written here replace that update's
     * energyInput and energyOutput.
     */
    @Inject(method = ["update"], at = [At("TAIL")], remap = false)
    private fun saturateEnergy(ci: CallbackInfo) {
        val statistics = this as NetworkStatistics
        // Plugs report a positive change. For example, two plugs at Long.MAX_VALUE fold to
        // Long.MAX_VALUE, not a wrapped negative number.
        statistics.energyInput = network.getLogicalDevices(FluxNetwork.PLUG).fold(0L) { total, plug -> RuntimeHooks.addNonNegative(total, plug.transferChange) }
        // A point's change is negative; Long.MIN_VALUE + 1 is the most negative a hosted point reports.
        statistics.energyOutput = network.getLogicalDevices(FluxNetwork.POINT).fold(0L) { total, point -> RuntimeHooks.addNonNegative(total, -point.transferChange) }
    }
}
