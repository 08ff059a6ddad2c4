/*
 * Registers a flux battery held in a Mekanism tile's discharge slot with its Flux network as a
 * HostedFluxPoint. tick picks the first slot holding a FluxBatteryItem and checks permission. It
 * then either keeps an unchanged registration, only refreshing its chunk ticket, or rebuilds it.
 * Two maps hold the live points by tile and by slot, and tick and remove keep them in step.
 */
package de.seltero.fluxbattery

import de.seltero.fluxbattery.bridge.registerRuntime

import java.util.IdentityHashMap

import mekanism.common.inventory.slot.BasicInventorySlot
import mekanism.common.tile.base.TileEntityMekanism

import net.minecraft.server.level.ServerLevel
import net.neoforged.neoforge.server.ServerLifecycleHooks

import sonar.fluxnetworks.api.network.SecurityLevel
import sonar.fluxnetworks.common.connection.FluxNetwork
import sonar.fluxnetworks.common.connection.FluxNetworkData

object FluxBatteryHostManager {
    /**
     * These maps compare keys by identity, so each tile or slot instance maps to at most one
     * point.
     */
    private val hosts = IdentityHashMap<TileEntityMekanism, HostedFluxPoint>()
    private val slots = IdentityHashMap<BasicInventorySlot, HostedFluxPoint>()

    fun permitted(network: FluxNetwork, config: BatteryConfig): Boolean {
        if (!network.isValid || config.ownerUuid == UNOWNED) return false
        return network.securityLevel == SecurityLevel.PUBLIC ||
            network.ownerUUID == config.ownerUuid ||
            network.getMemberByUUID(config.ownerUuid)?.accessLevel?.canUse() == true
    }

    fun tick(tile: TileEntityMekanism) {
        val level = tile.level as? ServerLevel ?: return
        // A tile that is no longer the block entity at its position is treated as gone.
        if (tile.isRemoved || level.getBlockEntity(tile.blockPos) !== tile) {
            remove(tile)
            return
        }
        val selected = MekanismHostAdapter.dischargeSlots(tile).firstOrNull { (_, slot) ->
            slot.stack.item is FluxBatteryItem
        }
        val old = hosts[tile]
        if (selected == null) {
            remove(tile)
            return
        }
        val (index, slot) = selected
        val stack = slot.stack
        val config = BatteryStateService.config(stack)
        val network = FluxNetworkData.getNetwork(config.networkId)
        val id = BatteryStateService.identity(stack)
        if (!permitted(network, config)) {
            remove(tile)
            return
        }
        // Same battery, same settings and still registered: only refresh the chunk ticket.
        if (
            old != null &&
            old.binding.batteryId == id &&
            old.binding.configuration == config &&
            old.slot === slot &&
            old.active
        ) {
            BatteryChunkTicketController.update(old)
            return
        }
        // A different battery, config or slot, or an inactive point, forces a full teardown before
        // a new binding is built.
        remove(tile)
        val binding = BatteryHostLifecycle(
            HostKey(level.server, level.dimension(), tile.blockPos.immutable(), index),
            id,
            config,
        )
        val point = HostedFluxPoint(tile, slot, binding, network)
        if (network.registerRuntime(point)) {
            hosts[tile] = point
            slots[slot] = point
            tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point = point
            BatteryChunkTicketController.update(point)
        } else {
            // A failed registration stays out of both maps, so the next tick tries again.
            point.active = false
        }
    }

    fun slotChanged(slot: BasicInventorySlot) {
        val server = ServerLifecycleHooks.getCurrentServer() ?: return
        // Calls from off the server thread are ignored, so the maps are touched only on that
        // thread.
        if (!server.isSameThread) return
        val point = slots[slot] ?: return
        if (point.currentStack() == null) remove(point.tile)
    }

    fun remove(tile: TileEntityMekanism, preserveTicket: Boolean = false) {
        val point = hosts.remove(tile)
        if (point == null) {
            // Even with no point registered, a ticket at this position is released unless it is
            // preserved.
            if (!preserveTicket) {
                (tile.level as? ServerLevel)?.let { BatteryChunkTicketController.releaseAt(it, tile.blockPos) }
            }
            return
        }
        slots.remove(point.slot)
        point.close(preserveTicket)
        if (tile.hasData(FluxBatteryMod.HOST_ATTACHMENT.get())) {
            tile.getData(FluxBatteryMod.HOST_ATTACHMENT.get()).point = null
        }
    }

    fun shutdown() {
        // The keys are copied first because remove changes hosts while the loop runs.
        hosts.keys.toList().forEach { remove(it, preserveTicket = true) }
        slots.clear()
    }
}
