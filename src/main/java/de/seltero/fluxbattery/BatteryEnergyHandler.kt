/*
 * Exposes one item stack's energy through NeoForge's int-based storage interface and Flux
 * Networks' long-based one. The long methods pass the stack to BatteryStateService, and the int
 * methods reuse the long ones.
 */
package de.seltero.fluxbattery

import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.energy.IEnergyStorage
import sonar.fluxnetworks.api.energy.IFNEnergyStorage

class BatteryEnergyHandler(
    private val stack: ItemStack,
) : IEnergyStorage, IFNEnergyStorage {

    override fun receiveEnergyL(maxReceive: Long, simulate: Boolean): Long {
        return BatteryStateService.receive(stack, maxReceive, simulate)
    }

    override fun extractEnergyL(maxExtract: Long, simulate: Boolean): Long {
        return BatteryStateService.extract(stack, maxExtract, simulate)
    }

    override fun getEnergyStoredL(): Long {
        return BatteryStateService.energy(stack).storedEnergy
    }

    override fun getMaxEnergyStoredL(): Long {
        return BatteryStateService.energy(stack).capacity
    }

    override fun receiveEnergy(maxReceive: Int, simulate: Boolean): Int {
        return receiveEnergyL(maxReceive.toLong(), simulate).toInt()
    }

    override fun extractEnergy(maxExtract: Int, simulate: Boolean): Int {
        return extractEnergyL(maxExtract.toLong(), simulate).toInt()
    }

    override fun getEnergyStored(): Int {
        // Clamps instead of letting toInt wrap, so 3,000,000,000 stored reads as 2,147,483,647 and
        // never as a negative number.
        return minOf(getEnergyStoredL(), Int.MAX_VALUE.toLong()).toInt()
    }

    override fun getMaxEnergyStored(): Int {
        return minOf(getMaxEnergyStoredL(), Int.MAX_VALUE.toLong()).toInt()
    }

    /**
     * Both directions report true whatever the current charge is.
     */
    override fun canExtract(): Boolean = true

    override fun canReceive(): Boolean = true
}
