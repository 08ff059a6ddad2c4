package de.seltero.fluxbattery.mixin

import de.seltero.fluxbattery.bridge.FluxRuntimeDevice
import de.seltero.fluxbattery.bridge.FluxRuntimeNetwork
import de.seltero.fluxbattery.bridge.RuntimeHooks
import de.seltero.fluxbattery.bridge.ServerRuntimeAccess
import java.util.LinkedList
import net.minecraft.core.GlobalPos
import org.spongepowered.asm.mixin.Final
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Shadow
import org.spongepowered.asm.mixin.Unique
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo
import sonar.fluxnetworks.api.device.IFluxDevice
import sonar.fluxnetworks.common.connection.FluxNetwork
import sonar.fluxnetworks.common.connection.ServerFluxNetwork

/**
 * Hosted points join and leave a server network through its own queues and connection map, and
 * are admitted at its end of tick like its devices.
 */
@Mixin(value = [ServerFluxNetwork::class], remap = false)
abstract class ServerFluxNetworkMixin : FluxRuntimeNetwork, ServerRuntimeAccess {
    @Shadow @Final private lateinit var toAdd: LinkedList<IFluxDevice>
    @Shadow @Final private lateinit var toRemove: LinkedList<IFluxDevice>
    @Shadow @Final private lateinit var connectionMap: MutableMap<GlobalPos, IFluxDevice>

    /**
     * Set once the network is deleted, so no runtime device joins it again.
     */
    @Unique
    private var deleted: Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun fluxBatteryPending() = toAdd as LinkedList<FluxRuntimeDevice>

    @Suppress("UNCHECKED_CAST")
    override fun fluxBatteryRemovals() = toRemove as LinkedList<FluxRuntimeDevice>

    override fun fluxBatteryConnections() = connectionMap

    override fun fluxBatteryDeleted() = deleted

    override fun fluxBatterySetDeleted(value: Boolean) {
        deleted = value
    }

    override fun enqueueConnectionAddition(device: FluxRuntimeDevice): Boolean {
        if (!RuntimeHooks.canAdd(this as FluxNetwork, device)) return false
        if (connectionMap[device.globalPos] !== device) {
            toAdd.add(device)
            connectionMap[device.globalPos] = device
        }
        toRemove.remove(device)
        return true
    }

    override fun enqueueConnectionRemoval(device: FluxRuntimeDevice, unload: Boolean) {
        // A point that was never admitted is only taken out of the queue.
        if (!RuntimeHooks.cancelPending(this as FluxNetwork, device) && device !in toRemove) toRemove.add(device)
    }

    /**
     * @reason Hosted and normal devices are disconnected before the network drops its lists.
     */
    @Inject(method = ["onDelete"], at = [At("HEAD")], remap = false)
    private fun deleteRuntimeDevices(ci: CallbackInfo) {
        RuntimeHooks.delete(this as FluxNetwork)
    }
}
