/*
 * Tests the battery chunk tickets. After a restart, only tickets that still match a chunk-loading
 * hosted battery within the per-owner quota remain. While the server runs, tickets follow the
 * quota, the removal of the battery or its block, and either config switch. Tickets are read from
 * the level's forced-chunks data and grouped by the block position that owns them, so each hosted
 * battery sits at its own x on y = 64, z = 0.
 */
package de.seltero.fluxbattery

import java.nio.file.Files
import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.ForcedChunksSavedData
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import sonar.fluxnetworks.FluxConfig

class ChunkLoadingTest {
    private val host = TestHost

    /**
     * Block-owned ticking tickets, keyed by owner, each holding its chunks as packed longs.
     */
    private fun tickets() = host.level.dataStorage.computeIfAbsent(ForcedChunksSavedData.factory(), "chunks").blockForcedChunks.tickingChunks

    private fun ticketsAt(x: Int) = tickets().filterKeys { it.owner() == BlockPos(x, 64, 0) }.values.flatten()

    /**
     * Restores the switches and the quota after each test, because TestHost and its config carry
     * over to the next test.
     */
    @AfterEach
    fun defaults() {
        BatteryServerConfig.chunkLoading.set(false)
        BatteryServerConfig.ticketQuota.set(4)
        FluxConfig.enableChunkLoading = true
    }

    @Test
    fun ticketsSurviveARestartOnlyWhenStillValid() {
        // The values are edited on disk as well as in memory so that they hold through
        // host.restart(); the original text is written back in finally.
        val file = host.world.resolve("serverconfig/fluxbattery-server.toml")
        val defaults = Files.readString(file)
        Files.writeString(file, defaults.replace("allowChunkLoading = false", "allowChunkLoading = true").replace("maxTicketsPerOwner = 4", "maxTicketsPerOwner = 1"))
        try {
            BatteryServerConfig.chunkLoading.set(true)
            // An owner of its own, so no other test's tickets count toward the quota.
            val owner = UUID.randomUUID()
            val network = host.network(owner = owner)
            // Three chunk-loading batteries and one without chunk loading; with a quota of one,
            // only the battery at -1 gets a ticket on the tick.
            host.hosted(-1, network, chunkLoading = true, owner = owner)
            host.hosted(-300, network, chunkLoading = true, owner = owner)
            host.hosted(-340, network, owner = owner)
            host.hosted(-380, network, chunkLoading = true, owner = owner)
            host.tick()
            // x = -1 lies in chunk -1: coordinates floor toward negative infinity.
            assertEquals(listOf(ChunkPos(-1, 0).toLong()), ticketsAt(-1))
            val controller = BatteryChunkTicketController.CONTROLLER
            // These hand-made tickets must be dropped by the restart. -340 shr 4 is -22, the right
            // chunk, but that battery has no chunk loading. Chunk 50 is far from the battery at
            // -380. No battery stands at -420.
            controller.forceChunk(host.level, BlockPos(-340, 64, 0), -340 shr 4, 0, true, true)
            controller.forceChunk(host.level, BlockPos(-380, 64, 0), 50, 0, true, true)
            controller.forceChunk(host.level, BlockPos(-420, 64, 0), -420 shr 4, 0, true, true)

            host.restart()
            // Kept: the first valid one. Dropped: over the quota of one, a battery without chunk
            // loading, a ticket on another chunk, and a position with no battery.
            assertEquals(listOf(ChunkPos(-1, 0).toLong()), ticketsAt(-1))
            listOf(-300, -340, -380, -420).forEach { assertTrue(ticketsAt(it).isEmpty(), "$it") }
            host.tick()
            // After the next tick the surviving point reports its ticket as held, and no second
            // copy is added.
            assertTrue(host.level.getBlockEntity(BlockPos(-1, 64, 0)).let { it as mekanism.common.tile.base.TileEntityMekanism }.point!!.ticket)
            assertEquals(listOf(ChunkPos(-1, 0).toLong()), ticketsAt(-1))
        } finally {
            Files.writeString(file, defaults)
        }
    }

    @Test
    fun ticketsFollowQuotaSettingsAndRemoval() {
        BatteryServerConfig.chunkLoading.set(true)
        // With a quota of one, the first battery at -500 takes the ticket and the second waits.
        BatteryServerConfig.ticketQuota.set(1)
        val network = host.network()
        val first = host.hosted(-500, network, chunkLoading = true)
        val second = host.hosted(-540, network, chunkLoading = true)
        host.tick()
        assertTrue(first.point!!.ticket)
        assertFalse(second.point!!.ticket)

        // Emptying the slot releases the ticket at once, without a tick; the next tick gives the
        // freed quota to the battery at -540.
        first.slot.setEmpty()
        assertTrue(ticketsAt(-500).isEmpty())
        host.tick()
        assertTrue(second.point!!.ticket)
        // Removing the battery's block also releases its ticket at once.
        host.level.removeBlock(second.blockPos, false)
        assertTrue(ticketsAt(-540).isEmpty())

        // Either setting turned off releases the ticket on the next tick.
        listOf({ BatteryServerConfig.chunkLoading.set(false) }, { FluxConfig.enableChunkLoading = false }).forEachIndexed { i, off ->
            defaults()
            BatteryServerConfig.chunkLoading.set(true)
            val tile = host.hosted(-580 - 40 * i, network, chunkLoading = true)
            host.tick()
            assertTrue(tile.point!!.ticket)
            off()
            host.tick()
            assertTrue(ticketsAt(-580 - 40 * i).isEmpty())
        }
    }
}
