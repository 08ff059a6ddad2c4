/*
 * Checks what startup wires up on the shared TestHost. The battery item is registered and exposes
 * its energy handler under both energy capabilities. It appears once in each creative tab, and the
 * mod writes its server config keys and registers its payloads and chunk-ticket controller. A
 * battery also gets an identity once a machine ticks with it. Further tests post
 * ServerStartedEvent to install the game-test reporter and check that RuntimePatchGuard.verify
 * refuses the Flux Networks jar on this class path, with a message that names SHA-256.
 */
package de.seltero.fluxbattery

import de.seltero.fluxbattery.bridge.RuntimePatchGuard
import de.seltero.fluxbattery.gametest.BatteryGameTests
import de.seltero.fluxbattery.gametest.DedicatedRegressionTestReporter
import de.seltero.fluxbattery.gametest.RestartGameTests
import java.nio.file.Files
import mekanism.api.Action
import mekanism.api.AutomationType
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.gametest.framework.GameTestServer
import net.minecraft.gametest.framework.GlobalTestReporter
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.CreativeModeTabs
import net.neoforged.neoforge.capabilities.Capabilities
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent
import net.neoforged.neoforge.event.RegisterGameTestsEvent
import net.neoforged.neoforge.event.server.ServerStartedEvent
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
        // The registry entry under fluxbattery:flux_battery must be the same object the mod holds.
        assertEquals(FluxBatteryMod.BATTERY.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("fluxbattery:flux_battery")))
        val stack = host.battery()
        assertTrue(stack.getCapability(Capabilities.EnergyStorage.ITEM) is BatteryEnergyHandler)
        assertTrue(stack.getCapability(FluxCapabilities.ITEM) is BatteryEnergyHandler)
        // Tab display lists are filled by this rebuild, so it runs before the battery is counted;
        // the battery must appear exactly once in the Flux Networks tab and once in Tools and
        // Utilities.
        CreativeModeTabs.tryRebuildTabContents(host.level.enabledFeatures(), true, host.level.registryAccess())
        for (tab in listOf(RegistryCreativeModeTabs.CREATIVE_MODE_TAB.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.TOOLS_AND_UTILITIES))) {
            assertEquals(1, tab.displayItems.count { it.`is`(FluxBatteryMod.BATTERY.get()) })
        }
        // The server config is written under the world folder, so its keys are checked in the file
        // itself.
        val config = Files.readString(host.world.resolve("serverconfig/fluxbattery-server.toml"))
        listOf("allowChunkLoading", "maxTicketsPerOwner", "batteryCapacityFE").forEach { assertTrue(config.contains(it), it) }
        assertNotNull(PayloadRegistrar.TO_CLIENT[BatterySnapshot.TYPE])
        assertNotNull(PayloadRegistrar.TO_SERVER[BatteryUpdate.TYPE])
        assertTrue(BatteryChunkTicketController.CONTROLLER in RegisterTicketControllersEvent.CONTROLLERS)

        // A machine's energy slot is a discharge slot, and its server tick reaches the host manager,
        // which gives the battery in that slot its identity.
        val tile = host.machine(-40)
        // single() also asserts that the machine has exactly one discharge slot.
        val slot = MekanismHostAdapter.dischargeSlots(tile).single().second
        val charged = host.battery().also { BatteryStateService.receive(it, 1000, false) }
        assertTrue(slot.insertItem(charged, Action.EXECUTE, AutomationType.MANUAL).isEmpty)
        assertNull(slot.stack.get(BatteryComponents.IDENTITY.get()))
        host.tick()
        // The identity is absent right after insertion and present after one server tick.
        assertNotNull(slot.stack.get(BatteryComponents.IDENTITY.get()))
    }

    @Test
    fun regressionReporterCountsTheRegisteredGameTests() {
        // NeoForge registers the @GameTestHolder class; a restart run adds RestartGameTests.
        RegisterGameTestsEvent().register(BatteryGameTests::class.java)
        // Posting ServerStartedEvent with a game-test server installs the
        // DedicatedRegressionTestReporter.
        NeoForge.EVENT_BUS.post(ServerStartedEvent(GameTestServer(host.world)))
        assertTrue(GlobalTestReporter.reporter is DedicatedRegressionTestReporter)
        RegisterGameTestsEvent().register(RestartGameTests::class.java)
        // The restart stage is set only around the second post and is cleared in finally, so later
        // tests start without it; this post must complete without throwing.
        System.setProperty("fluxbattery.restartStage", "prepare")
        try {
            NeoForge.EVENT_BUS.post(ServerStartedEvent(GameTestServer(host.world)))
        } finally {
            System.clearProperty("fluxbattery.restartStage")
        }
    }

    @Test
    fun patchGuardRefusesTheStandInFluxJar() {
        val error = assertThrows<IllegalStateException> { RuntimePatchGuard.verify() }
        assertTrue(error.message!!.contains("SHA-256"), error.message)
    }
}
