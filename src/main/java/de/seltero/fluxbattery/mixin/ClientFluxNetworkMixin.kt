package de.seltero.fluxbattery.mixin

import org.spongepowered.asm.mixin.Mixin
import sonar.fluxnetworks.common.connection.ClientFluxNetwork

/**
 * The client network reads its connections through PhantomFluxDevice, whose patch shows hosted
 * batteries; this mixin only marks the class as checked for RuntimePatchGuard.
 */
@Mixin(value = [ClientFluxNetwork::class], remap = false)
abstract class ClientFluxNetworkMixin
