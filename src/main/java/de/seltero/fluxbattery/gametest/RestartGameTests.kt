/*
 * Runs one game test across two server runs, chosen by the fluxbattery.restartStage system
 * property. The prepare stage builds a fully charged Mekanism enrichment chamber, a Flux network
 * and a configured battery in its discharge slot. It ticks the host so a chunk ticket is taken and
 * forces one extra chunk elsewhere. After a restart, the verify stage checks that the battery data
 * and valid ticket return, that the extra chunk is gone, and that removing the battery releases
 * the ticket; it then deletes the network and block.
 */
package de.seltero.fluxbattery.gametest

import de.seltero.fluxbattery.BatteryChunkTicketController
import de.seltero.fluxbattery.BatteryConfig
import de.seltero.fluxbattery.BatteryServerConfig
import de.seltero.fluxbattery.BatteryStateService
import de.seltero.fluxbattery.FluxBatteryHostManager
import de.seltero.fluxbattery.FluxBatteryMod
import de.seltero.fluxbattery.MekanismHostAdapter
import mekanism.common.tile.base.TileEntityMekanism
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.gametest.framework.GameTest
import net.minecraft.gametest.framework.GameTestHelper
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.ForcedChunksSavedData
import net.neoforged.neoforge.common.util.FakePlayerFactory
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate
import sonar.fluxnetworks.api.network.SecurityLevel
import sonar.fluxnetworks.common.connection.FluxNetworkData

@PrefixGameTestTemplate(false)
class RestartGameTests {
  @GameTest(templateNamespace = "fluxbattery", template = "empty", timeoutTicks = 60)
  fun ticketAcrossProcessRestart(helper: GameTestHelper) {
    val level = helper.level
    // Absolute coordinates, so both runs address the same block regardless of where the test
    // structure is placed.
    val origin = BlockPos(4096, 64, 4096)
    // 32 blocks east lands in chunk x 258 versus 256 for the origin, so the two chunks differ.
    val remoteOrphan = origin.offset(32, 0, 0)
    // Values hold the packed ChunkPos longs that each block-forcing owner keeps ticking; the
    // checks below search them.
    val forced = level.dataStorage.computeIfAbsent(ForcedChunksSavedData.factory(), "chunks")
      .blockForcedChunks
      .tickingChunks

    // An unset property or any stage other than prepare or verify fails the test.
    when (System.getProperty("fluxbattery.restartStage")) {
      "prepare" -> {
        check(BatteryServerConfig.chunkLoading.get()) { "Restart fixture requires allowChunkLoading=true in defaultconfigs" }
        level.setBlockAndUpdate(origin, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("mekanism:enrichment_chamber")).defaultBlockState())
        val tile = level.getBlockEntity(origin) as TileEntityMekanism
        val mekanismEnergy = tile.getEnergyContainers(null).first()
        mekanismEnergy.setEnergy(mekanismEnergy.maxEnergy)
        val owner = FakePlayerFactory.getMinecraft(level)
        val network = checkNotNull(
          FluxNetworkData.getInstance().createNetwork(
            owner,
            "Restart fixture",
            0x22FFFF,
            SecurityLevel.PRIVATE,
            "",
          ),
        )
        val battery = ItemStack(FluxBatteryMod.BATTERY.get())
        BatteryStateService.setConfig(battery, BatteryConfig(network.networkID, owner.uuid, "restart fixture", 0, 0, false, false, true))
        // The stored energy of 987_654 and the custom name are the values verify compares after
        // the restart.
        BatteryStateService.receive(battery, 987_654, false)
        MekanismHostAdapter.dischargeSlots(tile).first().second.setStack(battery)
        // One host tick is expected to create the point and take its ticket, as the next lines
        // check.
        FluxBatteryHostManager.tick(tile)
        val point = tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point
        check(point?.ticket == true)
        // Stale ticket left behind on purpose; the verify stage expects it to be gone after the restart.
        BatteryChunkTicketController.CONTROLLER.forceChunk(level, remoteOrphan, remoteOrphan.x shr 4, remoteOrphan.z shr 4, true, true)
        check(forced.values.any { it.contains(ChunkPos(origin).toLong()) })
      }
      "verify" -> {
        val tile = level.getBlockEntity(origin) as? TileEntityMekanism ?: error("Persisted fixture missing after restart")
        val slot = MekanismHostAdapter.dischargeSlots(tile).first().second
        check(BatteryStateService.energy(slot.stack).storedEnergy == 987_654L)
        check(BatteryStateService.config(slot.stack).customName == "restart fixture")
        // Ticks the host once after the restart before the point and forced chunks are inspected.
        FluxBatteryHostManager.tick(tile)
        val point = checkNotNull(tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point)
        check(point.ticket) { "Valid ticket was not restored" }
        check(forced.values.none { it.contains(ChunkPos(remoteOrphan).toLong()) }) { "Stale ticket survived restart" }
        // Emptying the slot must release the origin chunk's ticket immediately, without another
        // tick.
        slot.setEmpty()
        check(forced.values.none { it.contains(ChunkPos(origin).toLong()) }) { "Restored ticket survived battery removal" }
        FluxNetworkData.getInstance().deleteNetwork(point.network)
        level.removeBlock(origin, false)
      }
      else -> error("Unknown restart stage")
    }

    // Both stages end in success; cleanup of the network and block happens only in verify.
    helper.succeed()
  }
}
