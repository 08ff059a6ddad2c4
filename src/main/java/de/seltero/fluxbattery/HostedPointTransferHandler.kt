/*
 * Feeds energy granted by the flux network straight into the hosted battery instead of a buffer.
 * Each cycle resets the credited total. getRequest asks for at most the battery's free space and
 * the limit left. addToBuffer charges the battery and records the running total as a negative
 * change.
 */
package de.seltero.fluxbattery

import sonar.fluxnetworks.common.connection.TransferHandler

internal class HostedPointTransferHandler(private val point: HostedFluxPoint) :
    TransferHandler(point.binding.configuration.transferLimit) {
    private var credited = 0L

    init {
        val config = point.binding.configuration
        setPriority(config.priority)
        setSurgeMode(config.surgeMode)
        setDisableLimit(config.disableTransferLimit)
    }

    override fun onCycleStart() {
        credited = 0L
        mChange = 0L
        mBuffer = 0L
    }

    override fun getRequest(): Long {
        val stack = point.currentStack() ?: return 0L
        if (!FluxBatteryHostManager.permitted(point.network, point.binding.configuration)) return 0L
        val energy = BatteryStateService.energy(stack)
        // For example, capacity 1000, stored 900, limit 500 and credited 0 give a request of 100.
        return minOf(energy.capacity - energy.storedEnergy, limit - credited)
    }

    override fun addToBuffer(energy: Long) {
        require(energy >= 0L && energy <= request)
        val stack = checkNotNull(point.currentStack())
        val actual = BatteryStateService.receive(stack, energy, false)
        check(actual == energy) { "Flux grant exceeded the current battery demand" }
        credited += actual
        mChange = -credited
        point.slot.onContentsChanged()
    }

    override fun onCycleEnd() {
        mChange = -credited
    }
}
