// Stand-in for Minecraft's CompoundTag: a view over a map of plain values (String, Number,
// Boolean, Map, List), the same tree the Codec stand-in writes.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import net.minecraft.network.FriendlyByteBuf;
import java.util.*;

public final class CompoundTag implements Tag {
	public final Map<String, Object> map;

	public CompoundTag() { this(new LinkedHashMap<>()); }

	@SuppressWarnings("unchecked")
	public CompoundTag(Map<?, ?> map) { this.map = (Map<String, Object>) map; }

	/** Reads a tag saved with write. */
	public static CompoundTag read(Path file) {
		try {
			return new CompoundTag(FriendlyByteBuf.GSON.fromJson(Files.readString(file), Map.class));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public CompoundTag write(Path file) {
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, FriendlyByteBuf.GSON.toJson(map));
			return this;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public boolean contains(String key) { return map.containsKey(key); }

	public void put(String key, Object value) {
		map.put(key, value instanceof CompoundTag tag ? tag.map : value instanceof ListTag list ? list.values : value);
	}

	public void putByte(String key, byte value) { map.put(key, value); }

	public void putInt(String key, int value) { map.put(key, value); }

	public void putLong(String key, long value) { map.put(key, value); }

	public void putString(String key, String value) { map.put(key, value); }

	public void putBoolean(String key, boolean value) { map.put(key, value); }

	/**
	 * A UUID is kept as its text here, while Minecraft's tag stores it as an array of four ints.
	 */
	public void putUUID(String key, UUID value) { map.put(key, value.toString()); }

	private Number number(String key) { return map.get(key) instanceof Number number ? number : 0; }

	public byte getByte(String key) { return number(key).byteValue(); }

	public int getInt(String key) { return number(key).intValue(); }

	public long getLong(String key) { return number(key).longValue(); }

	public String getString(String key) { return map.get(key) instanceof String text ? text : ""; }

	/**
	 * Only a stored true Boolean reads as true, so a byte 1 gives false, while Minecraft stores
	 * booleans as bytes and reads any nonzero byte as true.
	 */
	public boolean getBoolean(String key) { return Boolean.TRUE.equals(map.get(key)); }

	public UUID getUUID(String key) { return UUID.fromString(getString(key)); }

	public CompoundTag getCompound(String key) { return map.get(key) instanceof Map<?, ?> inner ? new CompoundTag(inner) : new CompoundTag(); }

	/**
	 * The type argument is ignored here, while Minecraft returns an empty list when the stored
	 * elements are of another type.
	 */
	public ListTag getList(String key, int type) { return new ListTag(map.get(key) instanceof List<?> list ? list : new java.util.ArrayList<>()); }
}
