// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

/**
 * Holds no partial result or lifecycle, unlike DataFixerUpper's DataResult.
 */
public final class DataResult<R> {
	private final R value;
	private final Supplier<String> error;

	private DataResult(R value, Supplier<String> error) {
		this.value = value;
		this.error = error;
	}

	public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

	public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

	public Optional<R> result() { return error == null ? Optional.of(value) : Optional.empty(); }

	public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> next) { return error == null ? next.apply(value) : error(error); }

	public R getOrThrow() {
		if (error != null) throw new IllegalStateException(error.get());
		return value;
	}
}
