package de.seltero.fluxbattery

/**
 * Network id with its name; equality compares both.
 */
data class NetworkChoice(val id: Int, val name: String)
