package de.seltero.fluxbattery.bridge

/** Runtime surface implemented by patched Flux networks. */
interface FluxRuntimeNetwork {
	/**
	 * Reached through registerRuntime, which casts a FluxNetwork to this.
	 */
	fun enqueueConnectionAddition(device: FluxRuntimeDevice): Boolean
	fun enqueueConnectionRemoval(device: FluxRuntimeDevice, unload: Boolean)
}
