/*
 * Accessors a patched network exposes to RuntimeHooks: pending additions, pending removals,
 * connections keyed by GlobalPos, and the deleted flag.
 */
package de.seltero.fluxbattery.bridge

import java.util.LinkedList

import net.minecraft.core.GlobalPos

import sonar.fluxnetworks.api.device.IFluxDevice

internal interface ServerRuntimeAccess {
	fun fluxBatteryPending(): LinkedList<FluxRuntimeDevice>
	fun fluxBatteryRemovals(): LinkedList<FluxRuntimeDevice>
	fun fluxBatteryConnections(): MutableMap<GlobalPos, IFluxDevice>
	fun fluxBatteryDeleted(): Boolean
	fun fluxBatterySetDeleted(value: Boolean)
}
