/*
 * Server-to-client payload with the held battery's identity, hand, config, energy and selectable
 * networks. The encoder and decoder must read and write fields in exactly the same order.
 */
package de.seltero.fluxbattery

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.world.InteractionHand
import java.util.UUID

data class BatterySnapshot(
    val identity: UUID,
    val hand: InteractionHand,
    val config: BatteryConfig,
    val energy: BatteryEnergy,
    val networks: List<NetworkChoice>,
) : CustomPacketPayload {
    override fun type(): CustomPacketPayload.Type<BatterySnapshot> = TYPE
    companion object {
        val TYPE: CustomPacketPayload.Type<BatterySnapshot> = CustomPacketPayload.Type(id("snapshot"))
        val CODEC: StreamCodec<RegistryFriendlyByteBuf, BatterySnapshot> = StreamCodec.of({ b, p ->
            b.writeUUID(p.identity); b.writeEnum(p.hand); b.writeJsonWithCodec(BatteryConfig.CODEC, p.config); b.writeLong(p.energy.storedEnergy); b.writeLong(p.energy.capacity)
            // A varint count comes first, then each choice as an int ID and a name of at most 128
            // characters.
            b.writeVarInt(p.networks.size); p.networks.forEach { b.writeInt(it.id); b.writeUtf(it.name, 128) }
        }, { b ->
            val identity = b.readUUID(); val hand = b.readEnum(InteractionHand::class.java); val config = b.readJsonWithCodec(BatteryConfig.CODEC); val energy = BatteryEnergy(b.readLong(), b.readLong())
            // Rejects counts outside 0..4096 before allocating the list, which bounds a malformed
            // packet.
            val size = b.readVarInt(); require(size in 0..4096); BatterySnapshot(identity, hand, config, energy, List(size) { NetworkChoice(b.readInt(), b.readUtf(128)) })
        })
    }
}
