package de.seltero.fluxbattery.mixin

import de.seltero.fluxbattery.bridge.FluxRuntimeDevice
import org.spongepowered.asm.mixin.Mixin
import sonar.fluxnetworks.common.device.TileFluxDevice

/**
 * Flux devices already have every member of FluxRuntimeDevice; this makes them one, so hosted
 * points and devices share the network's runtime lists.
 */
@Mixin(value = [TileFluxDevice::class], remap = false)
abstract class TileFluxDeviceMixin : FluxRuntimeDevice
