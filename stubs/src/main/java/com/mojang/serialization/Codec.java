// Stand-in for DataFixerUpper's Codec. Values are encoded to a plain tree: Map, List, String,
// Number and Boolean, which the NBT and JSON stand-ins store as they are.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
	DataResult<Object> encode(A value);

	DataResult<A> decode(Object tree);

	static <A> Codec<A> of(Function<A, DataResult<Object>> encoder, Function<Object, DataResult<A>> decoder) {
		return new Codec<>() {
			public DataResult<Object> encode(A value) { return encoder.apply(value); }

			public DataResult<A> decode(Object tree) { return decoder.apply(tree); }
		};
	}

	private static <A> Codec<A> primitive(Class<?> type, Function<Object, A> read) {
		return of(DataResult::success, tree -> type.isInstance(tree)
			? DataResult.success(read.apply(tree)) : DataResult.error(() -> "Not a " + type.getSimpleName() + ": " + tree));
	}

	Codec<Long> LONG = primitive(Number.class, tree -> ((Number) tree).longValue());
	Codec<Integer> INT = primitive(Number.class, tree -> ((Number) tree).intValue());
	Codec<String> STRING = primitive(String.class, tree -> (String) tree);
	Codec<Boolean> BOOL = primitive(Boolean.class, tree -> (Boolean) tree);

	static Codec<Integer> intRange(int min, int max) {
		return INT.validate(value -> value >= min && value <= max
			? DataResult.success(value) : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]"));
	}

	/** Checks the value both when encoding and when decoding. */
	default Codec<A> validate(Function<A, DataResult<A>> check) {
		return of(value -> check.apply(value).flatMap(this::encode), tree -> decode(tree).flatMap(check));
	}

	default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
