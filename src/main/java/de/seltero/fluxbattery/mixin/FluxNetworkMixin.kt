/*
 * Gives the base FluxNetwork a FluxRuntimeNetwork implementation that refuses runtime devices;
 * ServerFluxNetworkMixin overrides it for server networks.
 */
package de.seltero.fluxbattery.mixin

import de.seltero.fluxbattery.bridge.FluxRuntimeDevice
import de.seltero.fluxbattery.bridge.FluxRuntimeNetwork
import org.spongepowered.asm.mixin.Mixin
import sonar.fluxnetworks.common.connection.FluxNetwork

/**
 * Only server networks take runtime devices; any other network refuses them.
 */
@Mixin(value = [FluxNetwork::class], remap = false)
abstract class FluxNetworkMixin : FluxRuntimeNetwork {
    /**
     * Returning false tells the caller the device was not taken.
     */
    override fun enqueueConnectionAddition(device: FluxRuntimeDevice): Boolean = false

    /**
     * There is nothing to undo, because nothing was added.
     */
    override fun enqueueConnectionRemoval(device: FluxRuntimeDevice, unload: Boolean) = Unit
}
