// Stand-in for NeoForge's ModConfigSpec: named values with defaults and ranges, read from and
// written to a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;

public final class ModConfigSpec {
	private final List<ConfigValue<?>> values;

	private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

	/** Reads the file, writing it with the defaults first when it is missing; bad values fall back to their defaults. */
	public void load(Path file) throws java.io.IOException {
		if (!Files.exists(file)) {
			Files.createDirectories(file.getParent());
			CommentedConfig config = TomlFormat.newConfig();
			for (ConfigValue<?> value : values) {
				config.set(value.key, value.defaultValue);
				if (value.comment != null) config.setComment(value.key, value.comment);
			}
			TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
		}
		CommentedConfig config = TomlFormat.instance().createParser().parse(file, (path, format) -> false);
		for (ConfigValue<?> value : values) value.read(config.get(value.key));
	}

	public static class ConfigValue<T> {
		final String key;
		final T defaultValue;
		final String comment;
		private final Predicate<Object> valid;
		private T value;

		ConfigValue(String key, T defaultValue, String comment, Predicate<Object> valid) {
			this.key = key;
			this.defaultValue = defaultValue;
			this.comment = comment;
			this.valid = valid;
			// Starts at the default, so get() works before load; NeoForge throws on get() before
			// its config is loaded.
			this.value = defaultValue;
		}

		@SuppressWarnings("unchecked")
		void read(Object raw) {
			if (raw instanceof Number n && defaultValue instanceof Long) raw = n.longValue();
			if (raw instanceof Number n && defaultValue instanceof Integer) raw = n.intValue();
			// A bad or missing value falls back only in memory, while NeoForge's correction also
			// rewrites the file.
			value = raw != null && valid.test(raw) ? (T) raw : defaultValue;
		}

		public T get() { return value; }

		/**
		 * Changes only memory, while NeoForge writes the value into the loaded config.
		 */
		public void set(T value) { this.value = value; }
	}

	public static final class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(String key, boolean defaultValue, String comment) { super(key, defaultValue, comment, Boolean.class::isInstance); }
	}

	public static final class IntValue extends ConfigValue<Integer> {
		IntValue(String key, int defaultValue, String comment, int min, int max) {
			super(key, defaultValue, comment, v -> v instanceof Integer i && i >= min && i <= max);
		}
	}

	public static final class LongValue extends ConfigValue<Long> {
		LongValue(String key, long defaultValue, String comment, long min, long max) {
			super(key, defaultValue, comment, v -> v instanceof Long l && l >= min && l <= max);
		}
	}

	public static final class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String comment;

		public Builder comment(String comment) {
			this.comment = comment;
			return this;
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			comment = null;
			return value;
		}

		public BooleanValue define(String key, boolean defaultValue) { return add(new BooleanValue(key, defaultValue, comment)); }

		public IntValue defineInRange(String key, int defaultValue, int min, int max) {
			return add(new IntValue(key, defaultValue, comment, min, max));
		}

		public LongValue defineInRange(String key, long defaultValue, long min, long max) {
			return add(new LongValue(key, defaultValue, comment, min, max));
		}

		public ModConfigSpec build() { return new ModConfigSpec(values); }
	}
}
