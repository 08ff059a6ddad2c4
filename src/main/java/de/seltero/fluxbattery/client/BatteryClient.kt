package de.seltero.fluxbattery.client

import de.seltero.fluxbattery.BatteryNetworking
import de.seltero.fluxbattery.BatterySnapshot
import net.minecraft.client.Minecraft
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.loading.FMLLoader

/**
 * Wires the dist-agnostic [BatteryNetworking] client receiver to the vanilla
 * screen API, opening the battery screen for every received snapshot.
 */
@EventBusSubscriber(modid = "fluxbattery", value = [Dist.CLIENT], bus = EventBusSubscriber.Bus.MOD)
object BatteryClient {
    @SubscribeEvent
    fun setup(event: FMLClientSetupEvent) {
        // Registered at client setup so the shared networking code never touches client classes.
        // Each snapshot received afterwards replaces whatever screen is open.
        BatteryNetworking.clientReceiver = { openScreen(it) }
        // Screenshot smoke run, only in development and when explicitly requested.
        if (!FMLLoader.isProduction() && java.lang.Boolean.getBoolean("fluxbattery.clientSmoke")) {
            ClientSmoke.install()
        }
    }

    private fun openScreen(snapshot: BatterySnapshot) {
        // This always builds a new screen. Nothing is reused from an earlier snapshot.
        Minecraft.getInstance().setScreen(BatteryScreen(snapshot))
    }
}
