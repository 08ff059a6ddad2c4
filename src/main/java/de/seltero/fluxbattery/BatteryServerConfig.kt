/*
 * Declares the server config spec: a chunk-ticket toggle (off by default), a per-owner ticket
 * quota (default 4) and the battery capacity in FE.
 */
package de.seltero.fluxbattery

import net.neoforged.neoforge.common.ModConfigSpec

object BatteryServerConfig {
    private val builder = ModConfigSpec.Builder()

    val chunkLoading: ModConfigSpec.BooleanValue = builder.comment("Allow battery chunk tickets. Also respects Flux Networks' chunkloading switch.").define("allowChunkLoading", false)
    val ticketQuota: ModConfigSpec.IntValue = builder.defineInRange("maxTicketsPerOwner", 4, 0, 1024)
    val capacity: ModConfigSpec.LongValue = builder.defineInRange("batteryCapacityFE", 1_000_000_000L, 1L, Long.MAX_VALUE)

    /**
     * Must stay after every `define` call, because object properties initialize top to bottom and
     * `build` only includes entries defined so far.
     */
    val SPEC: ModConfigSpec = builder.build()
}
