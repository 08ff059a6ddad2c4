// Stand-in for Minecraft's StreamCodec: writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
	void encode(B buf, V value);

	V decode(B buf);

	interface Encoder<B, V> { void encode(B buf, V value); }

	interface Decoder<B, V> { V decode(B buf); }

	static <B, V> StreamCodec<B, V> of(Encoder<B, V> encoder, Decoder<B, V> decoder) {
		return new StreamCodec<>() {
			public void encode(B buf, V value) { encoder.encode(buf, value); }

			public V decode(B buf) { return decoder.decode(buf); }
		};
	}
}
