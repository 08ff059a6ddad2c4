/*
 * Wires the mod into NeoForge when it is constructed. The item, component and attachment registers
 * are attached to the mod bus, and the server config is registered. Mod-bus listeners then handle
 * payloads, item capabilities, creative tab contents, the chunk ticket controller, the patch check
 * and game tests. Game-bus listeners run at server start, where a GameTestServer with no restart
 * stage gets the regression reporter, and at server stop, where hosted points and tickets are
 * cleared. BATTERY and HOST_ATTACHMENT are deferred holders, so each get() on them sits inside an
 * event listener that fires after registration.
 */
package de.seltero.fluxbattery

import de.seltero.fluxbattery.bridge.RuntimePatchGuard
import de.seltero.fluxbattery.gametest.DedicatedRegressionReporter
import de.seltero.fluxbattery.gametest.RestartGameTests
import net.minecraft.core.registries.Registries
import net.minecraft.gametest.framework.GameTestServer
import net.minecraft.world.item.CreativeModeTabs
import net.minecraft.world.item.Item
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.common.Mod
import net.neoforged.fml.config.ModConfig
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.attachment.AttachmentType
import net.neoforged.neoforge.capabilities.Capabilities
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent
import net.neoforged.neoforge.event.RegisterGameTestsEvent
import net.neoforged.neoforge.event.server.ServerStartedEvent
import net.neoforged.neoforge.event.server.ServerStoppingEvent
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.registries.DeferredRegister
import net.neoforged.neoforge.registries.NeoForgeRegistries
import sonar.fluxnetworks.api.FluxCapabilities
import sonar.fluxnetworks.register.RegistryCreativeModeTabs

/**
 * The mod's start: registers the battery, its components and host attachment, capabilities,
 * payloads, chunk ticket controller and server config, and checks the Flux Networks patches at
 * common setup.
 */
@Mod("fluxbattery")
class FluxBatteryMod(modBus: IEventBus, container: ModContainer) {
    init {
        // Deferred registers must be attached to the mod bus during construction so that their
        // entries are bound when the registry events fire.
        ITEMS.register(modBus)
        BatteryComponents.REGISTER.register(modBus)
        ATTACHMENTS.register(modBus)
        // A SERVER config is loaded per world, so BatteryServerConfig values are read while a
        // server runs.
        container.registerConfig(ModConfig.Type.SERVER, BatteryServerConfig.SPEC)
        modBus.addListener(RegisterPayloadHandlersEvent::class.java, BatteryNetworking::register)
        // Both the plain FE capability and the long-valued Flux capability build a fresh
        // BatteryEnergyHandler over the same stack, so both views see one stored energy.
        modBus.addListener(RegisterCapabilitiesEvent::class.java) { event ->
            event.registerItem(Capabilities.EnergyStorage.ITEM, { stack, _ -> BatteryEnergyHandler(stack) }, BATTERY.get())
            event.registerItem(FluxCapabilities.ITEM, { stack, _ -> BatteryEnergyHandler(stack) }, BATTERY.get())
        }
        // The battery is added to the Flux Networks tab and to vanilla tools and utilities; other
        // tabs are left as they are.
        modBus.addListener(BuildCreativeModeTabContentsEvent::class.java) { event ->
            if (event.tabKey == RegistryCreativeModeTabs.CREATIVE_MODE_TAB.key || event.tabKey == CreativeModeTabs.TOOLS_AND_UTILITIES) {
                event.accept(BATTERY.get())
            }
        }
        modBus.addListener(RegisterTicketControllersEvent::class.java) { it.register(BatteryChunkTicketController.CONTROLLER) }
        // The Flux Networks patches are checked once, at common setup.
        modBus.addListener(FMLCommonSetupEvent::class.java) { RuntimePatchGuard.verify() }
        modBus.addListener(RegisterGameTestsEvent::class.java) {
            // Any value of the system property counts; only its presence is tested.
            if (System.getProperty("fluxbattery.restartStage") != null) it.register(RestartGameTests::class.java)
        }
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent::class.java) {
            // Restart runs register RestartGameTests too, which the regression count leaves out.
            if (it.server is GameTestServer && System.getProperty("fluxbattery.restartStage") == null) DedicatedRegressionReporter.install()
        }
        // When the server stops, hosted points are shut down first and the ticket controller's
        // records are cleared after them.
        NeoForge.EVENT_BUS.addListener(ServerStoppingEvent::class.java) {
            FluxBatteryHostManager.shutdown()
            BatteryChunkTicketController.clear()
        }
    }

    companion object {
        private val ITEMS = DeferredRegister.create(Registries.ITEM, "fluxbattery")
        private val ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "fluxbattery")
        /**
         * stacksTo(1) means each stack holds one battery, which carries its own identity, config
         * and energy components.
         */
        internal val BATTERY = ITEMS.register("flux_battery") { -> FluxBatteryItem(Item.Properties().stacksTo(1)) }
        /**
         * The supplier gives the default attachment value to a holder that has none yet.
         */
        internal val HOST_ATTACHMENT = ATTACHMENTS.register("host") { -> AttachmentType.builder(::FluxPointAttachment).build() }
    }
}
