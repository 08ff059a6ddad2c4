/*
 * Adds FluxNetwork extensions that cast the network to FluxRuntimeNetwork to queue device
 * additions and removals, and that view its logical device lists as FluxRuntimeDevice lists.
 */
package de.seltero.fluxbattery.bridge

import sonar.fluxnetworks.common.connection.FluxNetwork

/** Runtime surface implemented by patched Flux networks. */
interface FluxRuntimeNetwork {
	fun enqueueConnectionAddition(device: FluxRuntimeDevice): Boolean
	fun enqueueConnectionRemoval(device: FluxRuntimeDevice, unload: Boolean)
}

fun FluxNetwork.runtimeDevices(logic: Int): List<FluxRuntimeDevice> {
	// The list cast is unchecked, so an element of another type fails only when it is read as
	// FluxRuntimeDevice.
	@Suppress("UNCHECKED_CAST")
	return getLogicalDevices(logic) as List<FluxRuntimeDevice>
}

fun FluxNetwork.registerRuntime(device: FluxRuntimeDevice): Boolean =
	(this as FluxRuntimeNetwork).enqueueConnectionAddition(device)

fun FluxNetwork.unregisterRuntime(device: FluxRuntimeDevice, unload: Boolean) =
	(this as FluxRuntimeNetwork).enqueueConnectionRemoval(device, unload)
