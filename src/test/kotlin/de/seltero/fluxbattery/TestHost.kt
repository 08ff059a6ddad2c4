/*
 * Starts the test environment: it loads mods for the client side, then starts a client with its
 * server on a temporary world folder. It offers helpers that place Mekanism machines, Flux plugs,
 * networks and batteries and that advance server ticks. Every test shares this world and server,
 * so what one test places stays there. Because restart replaces the server, level and tick look up
 * the current server on each call. The extension properties at the end reach a machine's first
 * discharge slot, its hosted point and the energy stored in the battery there.
 */
package de.seltero.fluxbattery

import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import mekanism.api.Action
import mekanism.api.AutomationType
import mekanism.common.inventory.slot.EnergyInventorySlot
import mekanism.common.tile.base.TileEntityMekanism
import net.minecraft.client.Minecraft
import net.minecraft.client.main.Main
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.ModLoader
import net.neoforged.neoforge.server.ServerLifecycleHooks
import sonar.fluxnetworks.api.network.SecurityLevel
import sonar.fluxnetworks.common.connection.FluxNetwork
import sonar.fluxnetworks.common.connection.FluxNetworkData
import sonar.fluxnetworks.common.data.FluxDeviceConfigComponent
import sonar.fluxnetworks.common.device.TileFluxPlug

/**
 * The stand-in host, started once for all tests behind the patch guard: mods loaded and
 * registered, the client and its integrated server running; common setup is never posted.
 */
object TestHost {
    /**
     * StartTest reads the server config from this temporary folder, and restart starts the new
     * server on the same folder.
     */
    val world: Path = Files.createTempDirectory("world")
    val minecraft: Minecraft

    /**
     * Mods are loaded first; then Main.start opens the world and sets minecraft, which is assigned
     * only here.
     */
    init {
        ModLoader.load(Dist.CLIENT)
        minecraft = Main.start(world)
    }

    /** Stops the server, which saves the world, and starts a new one on it; the player joins it. */
    fun restart() {
        ServerLifecycleHooks.getCurrentServer().stop()
        val server = MinecraftServer(world).start()
        // The player is rebuilt in the new overworld from the same game profile, so its uuid, the
        // default owner of networks and configs, stays the same.
        minecraft.player = ServerPlayer(server.overworld(), minecraft.player.gameProfile)
    }

    val level: ServerLevel get() = ServerLifecycleHooks.getCurrentServer().overworld()

    /**
     * Each repetition runs one full server tick on whichever server is current.
     */
    fun tick(times: Int = 1) = repeat(times) { ServerLifecycleHooks.getCurrentServer().tickServer() }

    /**
     * Places the named Mekanism block at (x, 64, 0), replacing whatever is there; the cast fails
     * if that block has no Mekanism tile.
     */
    fun machine(x: Int, name: String = "enrichment_chamber"): TileEntityMekanism {
        val pos = BlockPos(x, 64, 0)
        level.setBlockAndUpdate(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("mekanism", name)).defaultBlockState())
        return level.getBlockEntity(pos) as TileEntityMekanism
    }

    /**
     * The network is always created by the test player and is PUBLIC by default; a different owner
     * is added as a further OWNER member.
     */
    fun network(security: SecurityLevel = SecurityLevel.PUBLIC, owner: UUID = minecraft.player.uuid): FluxNetwork =
        FluxNetworkData.getInstance().createNetwork(minecraft.player, "Test", 0x22FFFF, security, "").also {
            if (owner != minecraft.player.uuid) it.addMember(owner, sonar.fluxnetworks.api.network.AccessLevel.OWNER)
        }

    /** A plug at x holding the energy, connected to the network. */
    fun plug(x: Int, network: FluxNetwork, energy: Long): TileFluxPlug {
        // Plugs sit at y 70, above the machines at y 64, so a plug and a machine with the same x
        // do not collide.
        val pos = BlockPos(x, 70, 0)
        level.setBlockAndUpdate(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("fluxnetworks:flux_plug")).defaultBlockState())
        return (level.getBlockEntity(pos) as TileFluxPlug).also {
            it.transferHandler.applyConfiguration(FluxDeviceConfigComponent.EMPTY, energy)
            it.transferHandler.setDisableLimit(true)
            // check throws IllegalStateException if the network refuses the plug.
            check(it.connect(network))
        }
    }

    /** A machine at x with a battery configured for the network inserted into its discharge slot. */
    fun hosted(x: Int, network: FluxNetwork, limit: Long = 1000, priority: Int = 0, surge: Boolean = false, chunkLoading: Boolean = false, owner: UUID = minecraft.player.uuid): TileEntityMekanism {
        val tile = machine(x)
        // The sixth argument is true only for a limit of Long.MAX_VALUE; the battery is named
        // "test".
        val config = BatteryConfig(network.networkID, owner, "test", priority, limit, limit == Long.MAX_VALUE, surge, chunkLoading)
        // check fails unless the slot takes the whole battery.
        check(tile.slot.insertItem(battery(config), Action.EXECUTE, AutomationType.MANUAL).isEmpty)
        return tile
    }

    /**
     * Without a config the battery stays unconfigured, and machines refuse to take it.
     */
    fun battery(config: BatteryConfig? = null): ItemStack =
        ItemStack(FluxBatteryMod.BATTERY.get()).also { if (config != null) BatteryStateService.setConfig(it, config) }
}

val TileEntityMekanism.slot: EnergyInventorySlot get() = MekanismHostAdapter.dischargeSlots(this).first().second
/**
 * Null when the machine hosts no point.
 */
internal val TileEntityMekanism.point: HostedFluxPoint? get() = getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point
val TileEntityMekanism.stored: Long get() = BatteryStateService.energy(slot.stack).storedEnergy
