/*
 * Pairs a stored energy amount with its capacity, and provides a codec that rejects pairs that
 * don't fit together.
 */
package de.seltero.fluxbattery

import com.mojang.serialization.Codec
import com.mojang.serialization.DataResult
import com.mojang.serialization.codecs.RecordCodecBuilder

data class BatteryEnergy(
    val storedEnergy: Long,
    val capacity: Long,
) {

    companion object {
        val CODEC: Codec<BatteryEnergy> = RecordCodecBuilder.create<BatteryEnergy> {
            it.group(
                NON_NEGATIVE_LONG.fieldOf("stored").forGetter(BatteryEnergy::storedEnergy),
                NON_NEGATIVE_LONG.fieldOf("capacity").forGetter(BatteryEnergy::capacity)
            ).apply(it, ::BatteryEnergy)
        }.validate {
            // Equal values, meaning a full battery, pass; stored 10 with capacity 5 fails with an
            // error.
            if (it.storedEnergy <= it.capacity) DataResult.success(it)
            else DataResult.error { "Energy exceeds capacity" }
        }
    }
}
