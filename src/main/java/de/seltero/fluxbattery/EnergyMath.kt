/*
 * Clamps transfers to the free space or the stored energy, and negative requests yield zero:
 * stored 80, capacity 100, request 50 receives 20.
 */
package de.seltero.fluxbattery

object EnergyMath {
    fun receive(stored: Long, capacity: Long, requested: Long): Long {
        require(capacity >= 0L && stored in 0..capacity)
        return minOf(requested.coerceAtLeast(0L), capacity - stored)
    }

    fun extract(stored: Long, requested: Long): Long {
        require(stored >= 0L)
        return minOf(stored, requested.coerceAtLeast(0L))
    }
}
