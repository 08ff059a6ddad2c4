/*
 * Registers three item data components under the fluxbattery namespace: an identity UUID, the
 * battery configuration and stored energy. Each one is saved to disk and synced to clients through
 * the same codec.
 */
package de.seltero.fluxbattery

import com.mojang.serialization.Codec
import com.mojang.serialization.DataResult

import java.util.UUID

import net.minecraft.core.UUIDUtil
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.registries.Registries
import net.minecraft.network.codec.ByteBufCodecs
import net.neoforged.neoforge.registries.DeferredRegister

object BatteryComponents {
    val REGISTER: DeferredRegister<DataComponentType<*>> =
        DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "fluxbattery")

    /**
     * ByteBufCodecs.fromCodec reuses the persistent codec, so the saved and network formats cannot
     * drift apart.
     */
    val IDENTITY = REGISTER.register("identity") { ->
        DataComponentType.builder<UUID>()
            .persistent(UUIDUtil.CODEC)
            .networkSynchronized(ByteBufCodecs.fromCodec(UUIDUtil.CODEC))
            .build()
    }
    val CONFIG = REGISTER.register("configuration") { ->
        DataComponentType.builder<BatteryConfig>()
            .persistent(BatteryConfig.CODEC)
            .networkSynchronized(ByteBufCodecs.fromCodec(BatteryConfig.CODEC))
            .build()
    }
    val ENERGY = REGISTER.register("energy") { ->
        DataComponentType.builder<BatteryEnergy>()
            .persistent(BatteryEnergy.CODEC)
            .networkSynchronized(ByteBufCodecs.fromCodec(BatteryEnergy.CODEC))
            .build()
    }
}

/**
 * Zero passes the check. Any negative value makes decoding fail with the "Negative energy" error
 * instead of being clamped.
 */
internal val NON_NEGATIVE_LONG: Codec<Long> =
    Codec.LONG.validate { value -> if (value >= 0) DataResult.success(value) else DataResult.error { "Negative energy" } }

val UNOWNED = UUID(0L, 0L)
