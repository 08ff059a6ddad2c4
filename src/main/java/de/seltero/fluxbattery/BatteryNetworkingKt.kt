@file:JvmName("BatteryNetworkingKt")

package de.seltero.fluxbattery

import net.minecraft.resources.ResourceLocation

/**
 * All payload ids share the fluxbattery namespace, e.g. "snapshot" becomes fluxbattery:snapshot.
 */
internal fun id(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath("fluxbattery", path)
