// Stand-in for Minecraft's ListTag, over a list of plain values.
package net.minecraft.nbt;

import java.util.*;

public final class ListTag extends AbstractList<Object> implements Tag {
	final List<Object> values;

	public ListTag() { this(new ArrayList<>()); }

	@SuppressWarnings("unchecked")
	ListTag(List<?> values) { this.values = (List<Object>) values; }

	@Override
	public Object get(int index) { return values.get(index); }

	@Override
	public int size() { return values.size(); }

	@Override
	public boolean add(Object value) { return values.add(value instanceof CompoundTag tag ? tag.map : value); }

	/**
	 * A bad index or a non-map element throws here, while Minecraft returns an empty compound.
	 */
	public CompoundTag getCompound(int index) { return new CompoundTag((Map<?, ?>) values.get(index)); }
}
