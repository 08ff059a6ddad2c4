/*
 * Manages chunk-loading tickets for Flux batteries that sit in a Mekanism machine's discharge
 * slot. The owners map records which player holds a ticket at each dimension-qualified block
 * position, and the per-player quota is counted from it. On world load the controller's callback
 * checks each restored ticket and keeps it only if it still passes the rules. After that, update
 * grants or drops a ticket for a hosted point. release, releaseAt and clear drop tickets or map
 * entries; clear leaves forced chunks in place.
 */
package de.seltero.fluxbattery

import java.util.UUID

import mekanism.common.tile.base.TileEntityMekanism

import net.minecraft.core.BlockPos
import net.minecraft.core.GlobalPos
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.ChunkPos
import net.neoforged.neoforge.common.world.chunk.TicketController

import sonar.fluxnetworks.FluxConfig
import sonar.fluxnetworks.common.connection.FluxNetworkData

object BatteryChunkTicketController {
    /**
     * The only record of who holds which ticket, so quota counts come from here alone.
     */
    private val owners = LinkedHashMap<GlobalPos, UUID>()

    // Checks tickets restored on load; keeps and re-registers valid ones, drops the rest.
    val CONTROLLER = TicketController(
        ResourceLocation.fromNamespaceAndPath("fluxbattery", "battery")
    ) { level, helper ->
        for (pos in helper.blockTickets.keys.toList()) {
            val tile = level.getBlockEntity(pos) as? TileEntityMekanism
            val slot = tile?.let(MekanismHostAdapter::dischargeSlots)
                ?.firstNotNullOfOrNull { it.second.takeIf { s -> s.stack.item is FluxBatteryItem } }
            val config = slot?.let { BatteryStateService.config(it.stack) }
            val key = GlobalPos.of(level.dimension(), pos)
            val tickets = helper.blockTickets[pos]!!
            // Keeps only the plain shape this controller creates: one ticking ticket for the
            // block's own chunk and nothing else. For example, a block at x=35, z=-1 may hold only
            // chunk (2,-1).
            val exclusiveChunk = tickets.nonTicking().isEmpty()
                    && tickets.ticking().size == 1
                    && tickets.ticking().contains(ChunkPos(pos).toLong())
            if (config != null && allowed(config) && exclusiveChunk
                && FluxBatteryHostManager.permitted(
                    FluxNetworkData.getNetwork(config.networkId),
                    config,
                ) && quota(key, config.ownerUuid)
            ) {
                // Putting the owner back in the map lets a later update adopt this restored ticket
                // instead of forcing a second one.
                owners[key] = config.ownerUuid
                continue
            }
            helper.removeAllTickets(pos)
            owners.remove(key)
        }
    }

    private fun allowed(config: BatteryConfig) =
        BatteryServerConfig.chunkLoading.get() && FluxConfig.enableChunkLoading && config.chunkLoadingEnabled

    /**
     * A position the same owner already holds always passes, so a recheck never counts against
     * itself. Otherwise the owner's count must be below the quota: with a quota of 2 and two
     * positions held, a third is refused.
     */
    private fun quota(key: GlobalPos, owner: UUID) =
        owners[key] == owner ||
                owners.values.count { it == owner } < BatteryServerConfig.ticketQuota.get()

    internal fun update(point: HostedFluxPoint) {
        val config = point.binding.configuration
        val ok = point.currentStack() != null && allowed(config) &&
                FluxBatteryHostManager.permitted(point.network, config) &&
                quota(point.globalPos, config.ownerUuid)
        // Any failed check drops the ticket at once rather than waiting for the next update.
        if (!ok) return release(point)
        // The map entry can outlive point.ticket, such as after a reload, so the flag is synced
        // from it first.
        if (owners[point.globalPos] == config.ownerUuid) point.ticket = true
        if (!point.ticket) {
            val level = point.tile.level as ServerLevel
            val pos = point.binding.key.position
            // shr 4 turns block coordinates into chunk coordinates. The point counts as ticketed
            // only if forceChunk reports success.
            if (CONTROLLER.forceChunk(level, pos, pos.x shr 4, pos.z shr 4, true, true)) {
                point.ticket = true
                owners[point.globalPos] = config.ownerUuid
            }
        }
    }

    internal fun release(point: HostedFluxPoint) {
        if (!point.ticket && !owners.containsKey(point.globalPos)) return
        // Without a server level this returns early, leaving the map entry and the flag as they
        // were.
        val level = point.tile.level as? ServerLevel ?: return
        val pos = point.binding.key.position
        CONTROLLER.forceChunk(level, pos, pos.x shr 4, pos.z shr 4, false, true)
        owners.remove(point.globalPos)
        point.ticket = false
    }

    fun releaseAt(level: ServerLevel, pos: BlockPos) {
        val key = GlobalPos.of(level.dimension(), pos)
        // Unforces the chunk only when the map held an entry, so a position with no recorded owner
        // is left alone.
        if (owners.remove(key) != null) {
            CONTROLLER.forceChunk(level, pos, pos.x shr 4, pos.z shr 4, false, true)
        }
    }

    fun clear() = owners.clear()
}
