@file:JvmName("BatteryComponentsKt")

package de.seltero.fluxbattery

import com.mojang.serialization.Codec
import com.mojang.serialization.DataResult

import java.util.UUID

/**
 * Rejects negative energy values when encoding or decoding.
 */
internal val NON_NEGATIVE_LONG: Codec<Long> =
    Codec.LONG.validate { value -> if (value >= 0) DataResult.success(value) else DataResult.error { "Negative energy" } }

val UNOWNED = UUID(0L, 0L)
