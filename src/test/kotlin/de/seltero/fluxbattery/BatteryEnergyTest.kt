/*
 * Checks three things on one battery stack: its FE and Flux capabilities share one stored energy,
 * the int-based FE view clamps the long values, and the identity, config and energy components
 * come back unchanged after a save and parse, while out-of-range energy is refused.
 */
package de.seltero.fluxbattery

import net.minecraft.nbt.CompoundTag
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.capabilities.Capabilities
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import sonar.fluxnetworks.api.FluxCapabilities

class BatteryEnergyTest {
    @Test
    fun capabilitiesShareTheStackAndComponentsSurviveSaving() {
        val stack = TestHost.battery()
        // Saved so that the shared config can be restored after a capacity above Int.MAX_VALUE is
        // fixed into the identity.
        val configured = BatteryServerConfig.capacity.get()
        // The capacity configured when the stack gets its identity stays with the stack.
        BatteryServerConfig.capacity.set(3_000_000_000L)
        BatteryStateService.identity(stack)
        BatteryServerConfig.capacity.set(configured)
        val fe = stack.getCapability(Capabilities.EnergyStorage.ITEM)!!
        val flux = stack.getCapability(FluxCapabilities.ITEM)!!
        assertEquals(3_000_000_000L, flux.maxEnergyStoredL)
        assertEquals(2_800_000_000L, flux.receiveEnergyL(2_800_000_000L, false))
        // Worked example: 2,800,000,000 stored in a 3,000,000,000 battery reads as Int.MAX_VALUE
        // through FE. FE then accepts only the 200,000,000 still free, although Int.MAX_VALUE was
        // offered.
        assertEquals(Int.MAX_VALUE, fe.energyStored)
        assertEquals(200_000_000, fe.receiveEnergy(Int.MAX_VALUE, false))
        // A simulated extract leaves storage unchanged, so the real extract below starts from
        // 3,000,000,000 and ends at 2,999,999,000.
        assertEquals(1000, fe.extractEnergy(1000, true))
        assertEquals(1000L, flux.extractEnergyL(1000L, false))
        assertEquals(2_999_999_000L, flux.energyStoredL)

        BatteryStateService.setConfig(stack, BatteryConfig(7, TestHost.minecraft.player.uuid, "Miner", -5, 42L, true, true, true))
        val registries = TestHost.level.registryAccess()
        val tag = stack.save(registries) as CompoundTag
        val parsed = ItemStack.parse(registries, tag).get()
        listOf(BatteryComponents.IDENTITY, BatteryComponents.CONFIG, BatteryComponents.ENERGY).forEach { assertEquals(stack.get(it.get()), parsed.get(it.get())) }
        // Negative energy, or more than the capacity, fails to decode.
        val energy = tag.getCompound("components").getCompound("fluxbattery:energy").map
        // One value below zero and one just above the 3,000,000,000 capacity fixed in the
        // identity.
        for (stored in listOf(-1L, 3_000_000_001L)) {
            energy["stored"] = stored
            assertTrue(ItemStack.parse(registries, tag).isEmpty, "$stored")
        }
    }
}
