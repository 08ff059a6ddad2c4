package de.seltero.fluxbattery.mixin

import de.seltero.fluxbattery.bridge.FluxRuntimeDevice
import de.seltero.fluxbattery.bridge.RuntimeHooks
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable
import sonar.fluxnetworks.api.device.IFluxDevice
import sonar.fluxnetworks.common.connection.TransferHandler
import sonar.fluxnetworks.common.connection.TransferIterator

/**
 * Hosted points take part in transfer through their own handlers, and summed requests saturate.
 */
@Mixin(value = [TransferIterator::class], remap = false)
abstract class TransferIteratorMixin {

    private companion object {

        /**
         * @reason Any runtime device, hosted point or Flux device, gives its own handler.
         */
        @Suppress("KotlinJniMissingFunction")
        @JvmStatic
        @Inject(method = ["handler"], at = [At("HEAD")], cancellable = true, remap = false)
        private fun runtimeHandler(device: IFluxDevice, cir: CallbackInfoReturnable<TransferHandler>) {
            cir.returnValue = (device as FluxRuntimeDevice).transferHandler
        }
    }

    /**
     * @reason Two unlimited requests would wrap when summed plainly.
     */
    @Inject(method = ["totalRequest"], at = [At("HEAD")], cancellable = true, remap = false)
    private fun saturatedTotal(cir: CallbackInfoReturnable<Long>) {
        cir.returnValue = (this as TransferIterator).handlers.fold(0L) { total, handler -> RuntimeHooks.addNonNegative(total, handler.request) }
    }
}
