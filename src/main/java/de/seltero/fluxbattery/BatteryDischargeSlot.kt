/*
 * Lets a slot be flagged as a battery discharge slot.
 */
package de.seltero.fluxbattery

interface BatteryDischargeSlot {
    var fluxBatteryDischargeSlot: Boolean
}
