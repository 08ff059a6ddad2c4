package de.seltero.fluxbattery.mixin

import de.seltero.fluxbattery.bridge.FluxRuntimeDevice
import de.seltero.fluxbattery.bridge.runtimeDevices
import java.util.function.Supplier
import net.minecraft.server.level.ServerPlayer
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo
import sonar.fluxnetworks.api.network.SecurityLevel
import sonar.fluxnetworks.common.connection.FluxNetwork
import sonar.fluxnetworks.common.connection.FluxNetworkData
import sonar.fluxnetworks.register.Messages

/**
 * An edited network updates hosted points as well as its devices.
 */
@Mixin(value = [Messages::class], remap = false)
abstract class MessagesMixin {

    private companion object {

        /**
         * @reason After the edit is saved, every runtime device, not only Flux devices, gets its
         * block update; the original loop would reject hosted points.
         */
        @Suppress("KotlinJniMissingFunction")
        @JvmStatic
        @Inject(
            method = ["lambda\$onEditNetwork\$0"],
            at = [At(value = "INVOKE", target = "Lsonar/fluxnetworks/common/connection/FluxNetwork;getLogicalDevices(I)Ljava/util/List;")],
            cancellable = true,
            remap = false,
        )
        private fun updateRuntimeDevices(
            player: Supplier<ServerPlayer>,
            networkID: Int,
            menuId: Int,
            name: String,
            color: Int,
            security: SecurityLevel,
            password: String,
            ci: CallbackInfo,
        ) {
            FluxNetworkData.getNetwork(networkID).runtimeDevices(FluxNetwork.ANY).forEach(FluxRuntimeDevice::sendBlockUpdate)
            ci.cancel()
        }
    }
}
