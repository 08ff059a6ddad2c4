/*
 * Exposes a flux battery in a Mekanism tile's energy slot as a Flux Networks point device. The
 * transfer handler calls currentStack each time it requests or receives energy. The point
 * therefore stops drawing once the tile is removed or replaced, or once the slot holds another
 * item. It also stops when the battery's identity or configuration differ from the binding. close
 * deactivates the point, can keep the chunk ticket, and unregisters the point from the network,
 * while disconnect passes removal to FluxBatteryHostManager. Most device getters read the
 * binding's configuration or the handler.
 */
package de.seltero.fluxbattery

import de.seltero.fluxbattery.bridge.FluxRuntimeDevice
import de.seltero.fluxbattery.bridge.unregisterRuntime
import java.util.UUID
import mekanism.common.inventory.slot.EnergyInventorySlot
import mekanism.common.tile.base.TileEntityMekanism
import net.minecraft.core.GlobalPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.item.ItemStack
import sonar.fluxnetworks.api.device.FluxDeviceType
import sonar.fluxnetworks.api.device.IFluxPoint
import sonar.fluxnetworks.common.connection.FluxNetwork
import sonar.fluxnetworks.common.util.FluxUtils

internal class HostedFluxPoint(
    val tile: TileEntityMekanism,
    val slot: EnergyInventorySlot,
    val binding: BatteryHostLifecycle,
    val network: FluxNetwork,
) : FluxRuntimeDevice, IFluxPoint {
    /**
     * Cleared only by close. While it is false, currentStack yields null and isChunkLoaded reports
     * false.
     */
    var active = true
    /**
     * Reported as forced loading and written to the device tag.
     */
    var ticket: Boolean = false

    override val transferHandler: HostedPointTransferHandler = HostedPointTransferHandler(this)

    fun currentStack(): ItemStack? {
        if (!active || tile.isRemoved) return null
        // A different block entity at the position means this tile was replaced, so the stale tile
        // supplies no stack.
        if (tile.level?.getBlockEntity(tile.blockPos) !== tile) return null
        val stack = slot.stack
        // Only the bound battery with an unchanged configuration counts.
        return stack.takeIf {
            it.item is FluxBatteryItem &&
                it.get(BatteryComponents.IDENTITY.get()) == binding.batteryId &&
                BatteryStateService.config(it) == binding.configuration
        }
    }

    fun close(preserveTicket: Boolean = false) {
        // Repeat calls return early, so the ticket is released and the network unregistered at
        // most once.
        if (!active) return
        active = false
        if (!preserveTicket) BatteryChunkTicketController.release(this)
        network.unregisterRuntime(this, false)
    }

    override fun sendBlockUpdate() = Unit

    override fun disconnect() {
        FluxBatteryHostManager.remove(tile)
    }

    override fun markEnergyChanged() = tile.setChanged()

    override fun getNetworkID(): Int = binding.configuration.networkId

    override fun getOwnerUUID(): UUID = binding.configuration.ownerUuid

    override fun getDeviceType(): FluxDeviceType = FluxDeviceType.POINT

    /**
     * The position comes from the binding key, not from the tile.
     */
    override fun getGlobalPos(): GlobalPos = GlobalPos.of(binding.key.dimension, binding.key.position)

    override fun getCustomName(): String = binding.configuration.customName

    override fun getRawPriority(): Int = transferHandler.rawPriority

    override fun getRawLimit(): Long = transferHandler.rawLimit

    override fun getDisableLimit(): Boolean = transferHandler.disableLimit

    override fun getSurgeMode(): Boolean = transferHandler.surgeMode

    /**
     * The point sets no cap of its own, so the handler's limit governs transfers.
     */
    override fun getMaxTransferLimit(): Long = Long.MAX_VALUE

    override fun isChunkLoaded(): Boolean = active

    override fun isForcedLoading(): Boolean = ticket

    override fun getTransferBuffer(): Long = 0L

    override fun getTransferChange(): Long = transferHandler.change

    override fun getDisplayStack(): ItemStack = ItemStack(FluxBatteryMod.BATTERY.get())

    override fun onPlayerOpened(player: Player) = Unit

    override fun onPlayerClosed(player: Player) = Unit

    override fun createMenu(id: Int, inventory: Inventory, player: Player): AbstractContainerMenu? = null

    override fun readCustomTag(tag: CompoundTag, type: Byte) = Unit

    override fun writeCustomTag(tag: CompoundTag, type: Byte) {
        // Only type bytes 20 and 1 write anything; any other type leaves the tag unchanged.
        if (type != 20.toByte() && type != 1.toByte()) return
        FluxUtils.writeGlobalPos(tag, globalPos)
        tag.putByte("device_type", deviceType.id)
        tag.putInt("network_id", networkID)
        tag.putString("custom_name", customName)
        tag.putInt("priority", rawPriority)
        tag.putLong("limit", rawLimit)
        tag.putBoolean("surge_mode", surgeMode)
        tag.putBoolean("disable_limit", disableLimit)
        tag.putUUID("player_uuid", ownerUUID)
        // Energy is written as 0, matching getTransferBuffer, because granted energy goes straight
        // into the battery.
        tag.putLong("energy", 0L)
        tag.putLong("change", transferChange)
        tag.putBoolean("chunk_loaded", active)
        tag.putBoolean("forced_loading", ticket)
        tag.putString("device_item", "fluxbattery:flux_battery")
    }
}
