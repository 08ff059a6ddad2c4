/*
 * Keys one hosted battery slot by server, dimension, block position and slot index, and compares
 * by all four values.
 */
package de.seltero.fluxbattery

import net.minecraft.core.BlockPos
import net.minecraft.resources.ResourceKey
import net.minecraft.server.MinecraftServer
import net.minecraft.world.level.Level

internal data class HostKey(
    val server: MinecraftServer,
    val dimension: ResourceKey<Level>,
    val position: BlockPos,
    val slotIndex: Int,
)
