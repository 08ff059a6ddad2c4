package de.seltero.fluxbattery

import de.seltero.fluxbattery.bridge.RuntimePatchGuard
import java.nio.file.Files
import mekanism.api.Action
import mekanism.api.AutomationType
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.CreativeModeTabs
import net.neoforged.neoforge.capabilities.Capabilities
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent
import net.neoforged.neoforge.network.registration.PayloadRegistrar
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import sonar.fluxnetworks.api.FluxCapabilities
import sonar.fluxnetworks.register.RegistryCreativeModeTabs

class StartTest {
    private val host = TestHost

    @Test
    fun registrationsReachedAndMekanismPatched() {
        assertEquals(FluxBatteryMod.BATTERY.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("fluxbattery:flux_battery")))
        val stack = host.battery()
        assertTrue(stack.getCapability(Capabilities.EnergyStorage.ITEM) is BatteryEnergyHandler)
        assertTrue(stack.getCapability(FluxCapabilities.ITEM) is BatteryEnergyHandler)
        CreativeModeTabs.tryRebuildTabContents(host.level.enabledFeatures(), true, host.level.registryAccess())
        for (tab in listOf(RegistryCreativeModeTabs.CREATIVE_MODE_TAB.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.TOOLS_AND_UTILITIES))) {
            assertEquals(1, tab.displayItems.count { it.`is`(FluxBatteryMod.BATTERY.get()) })
        }
        val config = Files.readString(host.world.resolve("serverconfig/fluxbattery-server.toml"))
        listOf("allowChunkLoading", "maxTicketsPerOwner", "batteryCapacityFE").forEach { assertTrue(config.contains(it), it) }
        assertNotNull(PayloadRegistrar.TO_CLIENT[BatterySnapshot.TYPE])
        assertNotNull(PayloadRegistrar.TO_SERVER[BatteryUpdate.TYPE])
        assertTrue(BatteryChunkTicketController.CONTROLLER in RegisterTicketControllersEvent.CONTROLLERS)

        // A machine's energy slot is a discharge slot, and its server tick reaches the host manager,
        // which gives the battery in that slot its identity.
        val tile = host.machine(-40)
        val slot = MekanismHostAdapter.dischargeSlots(tile).single().second
        val charged = host.battery().also { BatteryStateService.receive(it, 1000, false) }
        assertTrue(slot.insertItem(charged, Action.EXECUTE, AutomationType.MANUAL).isEmpty)
        assertNull(slot.stack.get(BatteryComponents.IDENTITY.get()))
        host.tick()
        assertNotNull(slot.stack.get(BatteryComponents.IDENTITY.get()))
    }

    @Test
    fun patchGuardRefusesTheStandInFluxJar() {
        val error = assertThrows<IllegalStateException> { RuntimePatchGuard.verify() }
        assertTrue(error.message!!.contains("SHA-256"), error.message)
    }
}
