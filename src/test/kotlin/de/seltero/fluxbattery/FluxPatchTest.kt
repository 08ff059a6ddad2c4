/*
 * Exercises the Flux Networks patches in a running test world. The tests cover the marker method
 * on each patched class and how hosted points join and leave through a server network's queues.
 * They also cover the order in which transfer feeds points and the saturation of its sums, and how
 * hosted points appear in statistics, in the connection tag the client reads, and after a network
 * edit.
 */
package de.seltero.fluxbattery

import de.seltero.fluxbattery.bridge.FluxRuntimeDevice
import de.seltero.fluxbattery.bridge.FluxRuntimeNetwork
import de.seltero.fluxbattery.bridge.ServerRuntimeAccess
import de.seltero.fluxbattery.bridge.registerRuntime
import de.seltero.fluxbattery.bridge.runtimeDevices
import io.netty.buffer.Unpooled
import java.util.function.Supplier
import mekanism.common.tile.base.TileEntityMekanism
import net.minecraft.core.Direction
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import sonar.fluxnetworks.api.network.SecurityLevel
import sonar.fluxnetworks.common.connection.ClientFluxNetwork
import sonar.fluxnetworks.common.connection.FluxMenu
import sonar.fluxnetworks.common.connection.FluxNetwork
import sonar.fluxnetworks.common.connection.FluxNetworkData
import sonar.fluxnetworks.common.connection.PhantomFluxDevice
import sonar.fluxnetworks.common.device.TileFluxDevice
import sonar.fluxnetworks.common.util.FluxUtils
import sonar.fluxnetworks.register.Messages

class FluxPatchTest {
    private val host = TestHost

    @Test
    fun everyPatchedClassIsMarkedAndRuntimeTyped() {
        // Each class named here, in the connection package, must return 1 from the method
        // FluxPatchPlugin adds; TileFluxDevice and Messages are in other packages and are checked
        // below.
        for (target in listOf("FluxNetwork", "ServerFluxNetwork", "TransferIterator", "NetworkStatistics", "PhantomFluxDevice", "ClientFluxNetwork")) {
            assertEquals(1, Class.forName("sonar.fluxnetworks.common.connection.$target").getDeclaredMethod("fluxBatteryPatchVersion").invoke(null))
        }
        assertEquals(1, TileFluxDevice::class.java.getDeclaredMethod("fluxBatteryPatchVersion").invoke(null))
        assertEquals(1, Messages::class.java.getDeclaredMethod("fluxBatteryPatchVersion").invoke(null))
        // TileFluxDeviceMixin makes every TileFluxDevice a FluxRuntimeDevice.
        assertTrue(FluxRuntimeDevice::class.java.isAssignableFrom(TileFluxDevice::class.java))
        assertTrue(host.network() is ServerRuntimeAccess)
        val device = host.plug(-60, host.network(), 0) as FluxRuntimeDevice
        // A client network refuses a runtime device through the default in FluxNetworkMixin.
        assertFalse((ClientFluxNetwork(7) as FluxRuntimeNetwork).enqueueConnectionAddition(device))
    }

    @Test
    fun hostedPointsJoinLeaveAndGoWithTheirNetwork() {
        val network = host.network()
        val tile = host.hosted(-70, network)
        // One host tick creates the point and queues it; the network's runtime list stays empty
        // until the network admits it at the end of its tick.
        FluxBatteryHostManager.tick(tile)
        val point = tile.point!!
        val access = network as ServerRuntimeAccess
        assertTrue(point in access.fluxBatteryPending() && network.runtimeDevices(FluxNetwork.ANY).isEmpty())
        // The end of the tick admits the queued point into both the ANY and the POINT lists.
        network.onEndServerTick()
        assertTrue(point in network.runtimeDevices(FluxNetwork.ANY) && point in network.runtimeDevices(FluxNetwork.POINT))
        // One runtime device a position.
        val rival = HostedFluxPoint(tile, tile.slot, point.binding, network)
        assertFalse(network.registerRuntime(rival))

        // A point leaving before it was admitted is only cancelled.
        val second = host.hosted(-72, network)
        FluxBatteryHostManager.tick(second)
        val pending = second.point!!
        // When the point is removed before any end of tick, it is taken out of the queue and the
        // connection map, and nothing is queued for removal.
        FluxBatteryHostManager.remove(second)
        assertFalse(pending in access.fluxBatteryPending())
        assertNull(network.getConnectionByPos(pending.globalPos))

        val plug = host.plug(-74, network, 0)
        network.onEndServerTick()
        // Deleting the network disconnects both the hosted point, which the tile drops, and the
        // plain plug, whose network id changes.
        FluxNetworkData.getInstance().deleteNetwork(network)
        assertNull(tile.point)
        assertFalse(plug.networkID == network.networkID)
        assertTrue(network.runtimeDevices(FluxNetwork.ANY).isEmpty() && access.fluxBatteryPending().isEmpty() && access.fluxBatteryConnections().isEmpty())
        // A deleted network stays closed to runtime devices.
        assertFalse(network.registerRuntime(rival))
    }

    @Test
    fun transferFeedsSurgeThenPriorityAndSaturates() {
        val network = host.network()
        val first = host.hosted(-80, network, limit = 100, priority = -10, surge = true)
        val second = host.hosted(-82, network, limit = 200, priority = 9999)
        // Worked example: the plug holds 150. The surge point at priority -10 is fed first, up to
        // its limit of 100. The point at priority 9999 gets the remaining 50, which leaves the
        // plug's buffer at 0.
        val plug = host.plug(-84, network, 150)
        host.tick()
        assertEquals(100L, first.stored)
        assertEquals(50L, second.stored)
        assertEquals(0L, plug.transferHandler.buffer)

        val previous = BatteryServerConfig.capacity.get()
        // The capacity is raised so that it does not cap the requests; finally restores it for the
        // other tests.
        BatteryServerConfig.capacity.set(Long.MAX_VALUE)
        try {
            val unlimited = host.network()
            host.hosted(-86, unlimited, limit = Long.MAX_VALUE)
            host.hosted(-88, unlimited, limit = Long.MAX_VALUE)
            host.tick()
            // The network's buffer limiter reads Long.MAX_VALUE rather than a wrapped negative sum
            // of the two requests.
            assertEquals(Long.MAX_VALUE, unlimited.bufferLimiter)
        } finally {
            BatteryServerConfig.capacity.set(previous)
        }
    }

    @Test
    fun networkViewStatisticsAndEditShowHostedPoints() {
        val previous = BatteryServerConfig.capacity.get()
        BatteryServerConfig.capacity.set(Long.MAX_VALUE)
        try {
            val network = host.network()
            val tile = host.hosted(-90, network, limit = Long.MAX_VALUE)
            host.hosted(-92, network, limit = Long.MAX_VALUE)
            val plugs = listOf(host.plug(-94, network, 0), host.plug(-96, network, 0))
            host.tick()
            // Both plugs take Long.MAX_VALUE into their buffers, so the next tick's input and
            // output sums reach the clamp.
            plugs.forEach { it.transferHandler.receive(Long.MAX_VALUE, Direction.NORTH, false, network.bufferLimiter) }
            host.tick()
            val statistics = network.statistics
            assertEquals(2, statistics.fluxPointCount)
            assertEquals(Long.MAX_VALUE, statistics.energyInput)
            assertEquals(Long.MAX_VALUE, statistics.energyOutput)

            val tag = CompoundTag().also { network.writeCustomTag(it, FluxNetwork.NBT_CONNECTIONS) }
            // 10 is the NBT compound type, so each entry is one connection tag; hosted entries are
            // the ones that carry device_item.
            val connections = tag.getList("connections", 10)
            val connection = (0 until connections.size).map(connections::getCompound).first { it.contains("device_item") }
            val phantom = PhantomFluxDevice.makeUpdated(FluxUtils.readGlobalPos(connection), connection)
            // The phantom built from the hosted entry shows the battery item, the name test and a
            // negative transfer change, as an output has.
            assertTrue(phantom.displayStack.item is FluxBatteryItem && phantom.customName == "test" && phantom.transferChange < 0)
            val client = ClientFluxNetwork(network.networkID).also { it.readCustomTag(tag, FluxNetwork.NBT_CONNECTIONS) }
            assertEquals(2, client.allConnections.count { it.displayStack.item is FluxBatteryItem })

            val player = host.minecraft.player
            // The edit message carries menu id 17, which matches this FluxMenu opened on the
            // hosted point.
            player.containerMenu = FluxMenu(17, player.inventory, tile.point!!)
            val edit = FriendlyByteBuf(Unpooled.buffer()).apply {
                // The fields are written in the order the edit handler reads them: network id,
                // menu id, name, colour, security and password.
                writeInt(network.networkID); writeVarInt(17); writeUtf("Renamed", 256); writeInt(0x123456); writeEnum(SecurityLevel.PUBLIC); writeUtf("", 256)
            }
            Messages.onEditNetwork(Supplier { player }, edit)
            assertEquals(0x123456, network.networkColor)
            // After the edit, the point is still active and the same block entity stands at its
            // position.
            assertTrue(tile.point!!.active)
            assertSame(tile, host.level.getBlockEntity(tile.blockPos))
            // Gives the player back its own inventory menu for the tests that follow.
            player.containerMenu = player.inventoryMenu
        } finally {
            BatteryServerConfig.capacity.set(previous)
        }
    }
}
