/*
 * Tests how a Flux battery in a Mekanism machine is hosted on a Flux network. Each test places
 * machines on the TestHost world, inserts batteries configured for a network and advances server
 * ticks. It then checks the machine's hosted point, its energy and the network's device list. The
 * put helper builds a BatteryConfig from the given network, owner and limit and inserts it into
 * the machine placed at x. TestHost is one object shared by all tests, so each test uses its own x
 * values and no block is placed twice across tests.
 */
package de.seltero.fluxbattery

import java.util.UUID
import mekanism.api.Action
import mekanism.api.AutomationType
import mekanism.common.tile.base.TileEntityMekanism
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.server.ServerStoppingEvent
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import sonar.fluxnetworks.api.network.AccessLevel
import sonar.fluxnetworks.api.network.SecurityLevel
import sonar.fluxnetworks.common.connection.FluxNetwork

class HostingTest {
    private val host = TestHost

    /**
     * Returns what the slot did not take, so a battery the slot refuses comes back unchanged.
     */
    private fun TileEntityMekanism.insert(stack: ItemStack) = slot.insertItem(stack, Action.EXECUTE, AutomationType.MANUAL)

    /**
     * Owner defaults to the test player, who created every network made by host.network(), and
     * limit defaults to 1000; the name is "b" and the priority 0.
     */
    private fun put(x: Int, network: FluxNetwork, owner: UUID = host.minecraft.player.uuid, limit: Long = 1000) =
        host.machine(x).also { it.insert(host.battery(BatteryConfig(network.networkID, owner, "b", 0, limit))) }

    /**
     * Sums the stored energy over all of the machine's energy containers, read with a null side.
     */
    private val TileEntityMekanism.energy get() = getEnergyContainers(null).sumOf { it.energy }

    /**
     * True while the network lists the point among its logical POINT devices; a removal shows here
     * only after the network's end-of-tick, as emptiedSlotLeavesInTheSameTick shows.
     */
    private fun FluxNetwork.holds(point: HostedFluxPoint) = point in getLogicalDevices(FluxNetwork.POINT)

    @Test
    fun machineRunsOnItsNetwork() {
        val network = host.network()
        val tile = host.hosted(100, network)
        val plug = host.plug(101, network, 5000)
        host.tick(3)
        assertEquals(listOf(2000L, 2000L), listOf(tile.energy, plug.transferHandler.buffer))
    }

    @Test
    fun onlyConfiguredBatteriesAreTaken() {
        val tile = host.machine(104)
        val unconfigured = host.battery()
        // A battery with no config is refused, so the slot hands back the identical stack.
        assertSame(unconfigured, tile.insert(unconfigured))
        // A configured battery inserted at the same position stays in the slot as a
        // FluxBatteryItem.
        assertTrue(put(104, host.network()).slot.stack.item is FluxBatteryItem)
    }

    @Test
    fun hostedOnlyWhenPermitted() {
        val public = host.network()
        val private = host.network(SecurityLevel.PRIVATE)
        val (user, blocked, stranger) = List(3) { UUID.randomUUID() }
        private.addMember(user, AccessLevel.USER)
        private.addMember(blocked, AccessLevel.BLOCKED)
        // Expected results: a stranger on the PUBLIC network is hosted; on the PRIVATE network the
        // creator and a USER member are hosted, while a stranger and a BLOCKED member get no
        // point.
        val tiles = listOf(put(108, public, stranger), put(110, private), put(112, private, user), put(114, private, stranger), put(116, private, blocked))
        host.tick()
        assertEquals(listOf(true, true, true, false, false), tiles.map { it.point != null })
    }

    @Test
    fun chargedWithinLimitAndRoom() {
        // Capacity is a global config value, so it is saved here and restored in finally for the
        // other tests.
        val previous = BatteryServerConfig.capacity.get()
        try {
            val network = host.network()
            val limited = put(120, network, limit = 100)
            // This is set after the limited battery is placed, so only small is capped by capacity
            // 150 instead of by its limit of 1000.
            BatteryServerConfig.capacity.set(150)
            val small = put(122, network)
            val plug = host.plug(124, network, 1000)
            host.tick(2)
            val seen = listOf(limited.stored, small.stored, limited.energy, small.energy, plug.transferHandler.buffer)
            // Worked numbers: each battery and its machine take 100 and 150, so the plug keeps
            // 1000 - 2*100 - 2*150 = 500.
            assertEquals(listOf(100L, 150L, 100L, 150L, 500L), seen)
        } finally {
            BatteryServerConfig.capacity.set(previous)
        }
    }

    @Test
    fun emptiedSlotLeavesInTheSameTick() {
        val network = host.network()
        val tile = put(128, network).also { host.tick() }
        val point = tile.point!!
        // Emptying the slot clears the point at once, without a tick; the network drops the point
        // only at its end-of-tick.
        tile.slot.setEmpty()
        assertNull(tile.point)
        network.onEndServerTick()
        assertFalse(network.holds(point))
    }

    @Test
    fun brokenReplacedOrMovedLeaves() {
        val network = host.network()
        val broken = put(132, network, limit = 100)
        val replaced = put(134, network, limit = 100)
        val from = put(136, network, limit = 100)
        host.plug(137, network, 300)
        host.tick()
        val points = listOf(broken, replaced, from).map { it.point!! }
        // The three batteries leave three ways: one block is removed, a different machine replaces
        // the one at 134, and the battery at 136 is pulled out and put into a new machine at 138.
        host.level.removeBlock(broken.blockPos, false)
        host.machine(134, "energized_smelter")
        val to = host.machine(138)
        assertTrue(to.insert(from.slot.extractItem(1, Action.EXECUTE, AutomationType.MANUAL)).isEmpty)
        host.tick()
        assertTrue(points.none { network.holds(it) || it.active })
        // The moved battery keeps its batteryId on the new point, and the new machine receives
        // 100.
        assertEquals(points[2].binding.batteryId, to.point!!.binding.batteryId)
        assertEquals(100L, to.energy)
    }

    @Test
    fun changedConfigNetworkOrPermissionLeaves() {
        val network = host.network()
        val other = host.network()
        val tiles = listOf(put(142, network), put(144, network), put(146, network, UUID.randomUUID()))
        host.tick()
        val points = tiles.map { it.point!! }
        val config = points[0].binding.configuration
        // The three leave three ways: the first gets a new priority, the second a new network, and
        // the third, owned by a stranger, loses permission when the network turns PRIVATE; the
        // copied config keeps the test player as owner.
        BatteryStateService.setConfig(tiles[0].slot.stack, config.copy(priority = 5))
        BatteryStateService.setConfig(tiles[1].slot.stack, config.copy(networkId = other.networkID))
        network.setNetworkSettings("Test", 0, SecurityLevel.PRIVATE, "")
        host.tick(2)
        assertTrue(points.none { network.holds(it) || it.active })
        // The changed priority shows on a new point with rawPriority 5, while the old point is no
        // longer active.
        assertEquals(5, tiles[0].point!!.rawPriority)
        assertTrue(other.holds(tiles[1].point!!))
        assertNull(tiles[2].point)
    }

    @Test
    fun serverStopDropsEveryPoint() {
        val network = host.network()
        val tiles = listOf(put(150, network), put(152, network))
        host.tick()
        val points = tiles.map { it.point!! }
        // Posting the stop event clears and deactivates every point without a tick; removal from
        // the network waits for the next tick.
        NeoForge.EVENT_BUS.post(ServerStoppingEvent())
        assertTrue(tiles.all { it.point == null } && points.none { it.active })
        host.tick()
        assertTrue(points.none { network.holds(it) })
    }
}
