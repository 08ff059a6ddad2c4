/*
 * Immutable value pairing a host key with a battery's UUID and configuration.
 */
package de.seltero.fluxbattery

import java.util.UUID

internal data class BatteryHostLifecycle(val key: HostKey, val batteryId: UUID, val configuration: BatteryConfig)
