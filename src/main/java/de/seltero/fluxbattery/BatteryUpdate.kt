/*
 * A network payload carrying a battery's identity, the hand holding it and a new configuration.
 * The writer encodes the UUID, the hand and the config as JSON through BatteryConfig.CODEC, and
 * the reader must read the same three fields in the same order.
 */
package de.seltero.fluxbattery

import java.util.UUID

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.world.InteractionHand

data class BatteryUpdate(val identity: UUID, val hand: InteractionHand, val config: BatteryConfig) : CustomPacketPayload {
    override fun type(): CustomPacketPayload.Type<BatteryUpdate> = TYPE

    companion object {
        val TYPE: CustomPacketPayload.Type<BatteryUpdate> = CustomPacketPayload.Type(id("update"))
        val CODEC: StreamCodec<RegistryFriendlyByteBuf, BatteryUpdate> = StreamCodec.of(
            { buf, value ->
                buf.writeUUID(value.identity)
                // writeEnum sends the ordinal, so reordering InteractionHand constants changes the
                // wire format.
                buf.writeEnum(value.hand)
                buf.writeJsonWithCodec(BatteryConfig.CODEC, value.config)
            },
            { buf -> BatteryUpdate(buf.readUUID(), buf.readEnum(InteractionHand::class.java), buf.readJsonWithCodec(BatteryConfig.CODEC)) },
        )
    }
}
