/*
 * Holds a battery item's network settings as an immutable record, together with a codec that maps
 * each property to a short serialized key. The codec, not the constructor defaults, decides which
 * values are accepted from saved data.
 */
package de.seltero.fluxbattery

import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.core.UUIDUtil
import java.util.UUID

data class BatteryConfig(
    val networkId: Int = 0,
    val ownerUuid: UUID = UNOWNED,
    val customName: String = "",
    val priority: Int = 0,
    val transferLimit: Long = 100_000_000L,
    val disableTransferLimit: Boolean = false,
    val surgeMode: Boolean = false,
    val chunkLoadingEnabled: Boolean = false,
) {

    companion object {
        /**
         * Each field uses fieldOf, so decoding fails if any key is missing; the defaults only help
         * Kotlin callers. intRange rejects network ids below 0 and priorities outside -9999 to
         * 9999, so a priority of 10000 fails instead of being clamped.
         */
        val CODEC: Codec<BatteryConfig> = RecordCodecBuilder.create {
            it.group(
                Codec.intRange(0, Int.MAX_VALUE).fieldOf("network_id").forGetter(BatteryConfig::networkId),
                UUIDUtil.CODEC.fieldOf("owner").forGetter(BatteryConfig::ownerUuid),
                Codec.STRING.fieldOf("name").forGetter(BatteryConfig::customName),
                Codec.intRange(-9999, 9999).fieldOf("priority").forGetter(BatteryConfig::priority),
                NON_NEGATIVE_LONG.fieldOf("limit").forGetter(BatteryConfig::transferLimit),
                Codec.BOOL.fieldOf("unlimited").forGetter(BatteryConfig::disableTransferLimit),
                Codec.BOOL.fieldOf("surge").forGetter(BatteryConfig::surgeMode),
                Codec.BOOL.fieldOf("chunk_loading").forGetter(BatteryConfig::chunkLoadingEnabled)
            ).apply(it, ::BatteryConfig)
        }
    }
}
