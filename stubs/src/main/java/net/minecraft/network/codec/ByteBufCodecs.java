// Stand-in for Minecraft's ByteBufCodecs: a stream codec carrying a Codec's tree as JSON.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
	public static <T> StreamCodec<FriendlyByteBuf, T> fromCodec(Codec<T> codec) {
		return StreamCodec.of((buf, value) -> buf.writeJsonWithCodec(codec, value), buf -> buf.readJsonWithCodec(codec));
	}
}
