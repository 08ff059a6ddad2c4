package de.seltero.fluxbattery.bridge

import sonar.fluxnetworks.api.device.IFluxDevice
import sonar.fluxnetworks.common.connection.TransferHandler

/** Runtime surface implemented by patched Flux device tiles. */
interface FluxRuntimeDevice : IFluxDevice {
	val transferHandler: TransferHandler
	fun markEnergyChanged()
	/**
	 * RuntimeHooks.delete calls this on every connected and pending device.
	 */
	fun disconnect()
	fun sendBlockUpdate()
}
