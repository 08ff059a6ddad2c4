// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from named fields, every one
// required when decoding.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.*;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
	private final String name;
	private final Codec<F> codec;
	private final Function<O, F> getter;

	public RecordCodecBuilder(String name, Codec<F> codec, Function<O, F> getter) {
		this.name = name;
		this.codec = codec;
		this.getter = getter;
	}

	public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

	public static final class Instance<O> {
		/**
		 * Only two-field and eight-field groups exist here, unlike DataFixerUpper, which offers
		 * every count up to sixteen.
		 */
		public <A, B> Fields<O> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new Fields<>(List.of(a, b)); }

		public <A, B, C, D, E, F, G, H> Fields<O> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
			RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e,
			RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) {
			return new Fields<>(List.of(a, b, c, d, e, f, g, h));
		}
	}

	public interface Function2<A, B, R> { R apply(A a, B b); }

	public interface Function8<A, B, C, D, E, F, G, H, R> { R apply(A a, B b, C c, D d, E e, F f, G g, H h); }

	public static final class Fields<O> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		Fields(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }

		@SuppressWarnings("unchecked")
		public <A, B> Codec<O> apply(Instance<O> instance, Function2<A, B, O> constructor) {
			return codec(v -> constructor.apply((A) v[0], (B) v[1]));
		}

		@SuppressWarnings("unchecked")
		public <A, B, C, D, E, F, G, H> Codec<O> apply(Instance<O> instance, Function8<A, B, C, D, E, F, G, H, O> constructor) {
			return codec(v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7]));
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		private Codec<O> codec(Function<Object[], O> constructor) {
			return Codec.of(value -> {
				Map<String, Object> map = new LinkedHashMap<>();
				for (RecordCodecBuilder field : fields) {
					DataResult<Object> encoded = field.codec.encode(field.getter.apply(value));
					if (encoded.result().isEmpty()) return encoded;
					map.put(field.name, encoded.getOrThrow());
				}
				return DataResult.success(map);
			}, tree -> {
				// Decodes only a java.util.Map, whereas DataFixerUpper reads any format through
				// DynamicOps.
				if (!(tree instanceof Map<?, ?> map)) return DataResult.error(() -> "Not a map: " + tree);
				Object[] values = new Object[fields.size()];
				for (int i = 0; i < values.length; i++) {
					RecordCodecBuilder<O, ?> field = fields.get(i);
					if (!map.containsKey(field.name)) return DataResult.error(() -> "No key " + field.name);
					DataResult<?> decoded = field.codec.decode(map.get(field.name));
					if (decoded.result().isEmpty()) return (DataResult<O>) decoded;
					values[i] = decoded.getOrThrow();
				}
				return DataResult.success(constructor.apply(values));
			});
		}
	}
}
