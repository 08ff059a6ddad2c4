/*
 * Static helpers, callable from Java through @JvmStatic, that read and change a network's pending
 * queue, removal queue, connection map and deleted flag through ServerRuntimeAccess. canAdd and
 * cancelPending act on one device each, and delete tears the whole network down.
 */
package de.seltero.fluxbattery.bridge

import java.util.LinkedHashSet

import sonar.fluxnetworks.common.connection.FluxNetwork

object RuntimeHooks {
	@JvmStatic
	fun canAdd(network: FluxNetwork, device: FluxRuntimeDevice): Boolean {
		val access = network as ServerRuntimeAccess
		if (access.fluxBatteryDeleted()) return false
		val existing = access.fluxBatteryConnections()[device.globalPos]
		// A slot held by a different runtime device blocks the add, while an empty slot, a
		// non-runtime entry or the same instance allows it.
		return existing !is FluxRuntimeDevice || existing === device
	}

	@JvmStatic
	fun cancelPending(network: FluxNetwork, device: FluxRuntimeDevice): Boolean {
		val access = network as ServerRuntimeAccess
		// Only a pending device that was never committed is dropped from the connection map.
		if (access.fluxBatteryPending().remove(device) && device !in network.runtimeDevices(FluxNetwork.ANY)) {
			access.fluxBatteryConnections().remove(device.globalPos, device)
			return true
		}
		return false
	}

	@JvmStatic
	fun delete(network: FluxNetwork) {
		val access = network as ServerRuntimeAccess
		// Setting deleted first makes canAdd refuse any device while the teardown runs.
		access.fluxBatterySetDeleted(true)
		// Committed and pending devices are merged into one ordered set, so a device in both lists
		// is disconnected only once.
		LinkedHashSet(network.runtimeDevices(FluxNetwork.ANY)).apply { addAll(access.fluxBatteryPending()) }
			.forEach(FluxRuntimeDevice::disconnect)
		@Suppress("UNCHECKED_CAST")
		for (logic in 0 until 5) (network.runtimeDevices(logic) as MutableList<FluxRuntimeDevice>).clear()
		access.fluxBatteryPending().clear()
		access.fluxBatteryRemovals().clear()
		access.fluxBatteryConnections().clear()
	}

	@JvmStatic
	fun addNonNegative(total: Long, amount: Long): Long =
		if (amount <= 0L) total else if (amount > Long.MAX_VALUE - total) Long.MAX_VALUE else total + amount
}
