// Stand-in for Minecraft's forced chunk data with NeoForge's block tickets: for each ticket
// owner (controller and block), the chunks it forces, ticking or not.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.*;
import net.minecraft.nbt.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.saveddata.SavedData;

public class ForcedChunksSavedData extends SavedData {
	/**
	 * Holds only block tickets; NeoForge's version also keeps entity tickets and Minecraft's plain
	 * forced-chunk set.
	 */
	private final TicketTracker blockForcedChunks = new TicketTracker();

	public static SavedData.Factory<ForcedChunksSavedData> factory() {
		return new SavedData.Factory<>(ForcedChunksSavedData::new, tag -> {
			ForcedChunksSavedData data = new ForcedChunksSavedData();
			read(tag.getList("ticking", Tag.TAG_COMPOUND), data.blockForcedChunks.tickingChunks);
			read(tag.getList("non_ticking", Tag.TAG_COMPOUND), data.blockForcedChunks.nonTickingChunks);
			return data;
		});
	}

	private static void read(ListTag list, Map<TicketOwner, LongSet> tickets) {
		for (int i = 0; i < list.size(); i++) {
			CompoundTag ticket = list.getCompound(i);
			LongSet chunks = new LongOpenHashSet();
			ticket.getList("chunks", 0).forEach(chunk -> chunks.add(((Number) chunk).longValue()));
			tickets.put(new TicketOwner(ResourceLocation.parse(ticket.getString("controller")), BlockPos.of(ticket.getLong("owner"))), chunks);
		}
	}

	private static ListTag write(Map<TicketOwner, LongSet> tickets) {
		ListTag list = new ListTag();
		tickets.forEach((owner, chunks) -> {
			CompoundTag ticket = new CompoundTag();
			ticket.putString("controller", owner.controller().toString());
			ticket.putLong("owner", owner.owner().asLong());
			ticket.put("chunks", new ArrayList<>(chunks));
			list.add(ticket);
		});
		return list;
	}

	@Override
	public CompoundTag save(CompoundTag tag) {
		tag.put("ticking", write(blockForcedChunks.tickingChunks));
		tag.put("non_ticking", write(blockForcedChunks.nonTickingChunks));
		return tag;
	}

	public TicketTracker getBlockForcedChunks() { return blockForcedChunks; }

	public record TicketOwner(ResourceLocation controller, BlockPos owner) {
	}

	public static final class TicketTracker {
		private final Map<TicketOwner, LongSet> tickingChunks = new LinkedHashMap<>();
		private final Map<TicketOwner, LongSet> nonTickingChunks = new LinkedHashMap<>();

		public Map<TicketOwner, LongSet> getTickingChunks() { return tickingChunks; }

		public Map<TicketOwner, LongSet> getNonTickingChunks() { return nonTickingChunks; }
	}
}
