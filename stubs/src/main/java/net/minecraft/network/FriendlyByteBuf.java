// Stand-in for Minecraft's FriendlyByteBuf: typed reads and writes over a Netty buffer.
package net.minecraft.network;

import com.google.gson.*;
import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
	public static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	public final ByteBuf buf;

	public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

	public void writeUUID(UUID value) {
		buf.writeLong(value.getMostSignificantBits());
		buf.writeLong(value.getLeastSignificantBits());
	}

	public UUID readUUID() { return new UUID(buf.readLong(), buf.readLong()); }

	public void writeEnum(Enum<?> value) { writeVarInt(value.ordinal()); }

	public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

	public <T> void writeJsonWithCodec(Codec<T> codec, T value) { writeUtf(GSON.toJson(codec.encode(value).getOrThrow()), Short.MAX_VALUE); }

	public <T> T readJsonWithCodec(Codec<T> codec) { return codec.decode(GSON.fromJson(readUtf(Short.MAX_VALUE), Object.class)).getOrThrow(); }

	public void writeLong(long value) { buf.writeLong(value); }

	public long readLong() { return buf.readLong(); }

	public void writeInt(int value) { buf.writeInt(value); }

	public int readInt() { return buf.readInt(); }

	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = buf.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
			if (shift >= 28) throw new IllegalStateException("VarInt too big");
		}
	}

	/**
	 * Only the character count is checked here, while Minecraft also rejects a UTF-8 byte length
	 * over three times maxLength, with an EncoderException.
	 */
	public void writeUtf(String value, int maxLength) {
		if (value.length() > maxLength) throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		buf.writeBytes(bytes);
	}

	/**
	 * The length prefix is read and the bytes allocated with no limit, while Minecraft first
	 * rejects a byte length over three times maxLength and throws a DecoderException.
	 */
	public String readUtf(int maxLength) {
		byte[] bytes = new byte[readVarInt()];
		buf.readBytes(bytes);
		String value = new String(bytes, StandardCharsets.UTF_8);
		if (value.length() > maxLength) throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
		return value;
	}
}
