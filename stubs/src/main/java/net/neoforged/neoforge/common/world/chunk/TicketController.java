// Stand-in for NeoForge's TicketController: forces chunks for block owners in the level's
// ForcedChunksSavedData and validates restored tickets when a saved level loads.
package net.neoforged.neoforge.common.world.chunk;

import it.unimi.dsi.fastutil.longs.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.*;

public class TicketController {
	private final ResourceLocation id;
	private final LoadingValidationCallback callback;

	public TicketController(ResourceLocation id, LoadingValidationCallback callback) {
		this.id = id;
		this.callback = callback;
	}

	public ResourceLocation id() { return id; }

	static ForcedChunksSavedData data(ServerLevel level) { return level.getDataStorage().computeIfAbsent(ForcedChunksSavedData.factory(), "chunks"); }

	/** Adds or removes the owner's ticket on the chunk; true when the tickets changed. */
	public boolean forceChunk(ServerLevel level, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
		ForcedChunksSavedData.TicketTracker tracker = data(level).getBlockForcedChunks();
		Map<ForcedChunksSavedData.TicketOwner, LongSet> tickets = ticking ? tracker.getTickingChunks() : tracker.getNonTickingChunks();
		ForcedChunksSavedData.TicketOwner key = new ForcedChunksSavedData.TicketOwner(id, owner);
		long chunk = new ChunkPos(chunkX, chunkZ).toLong();
		// Records the ticket only in the saved data and loads no chunk, while NeoForge also adds
		// the ticket to the level's chunk source.
		if (add) return tickets.computeIfAbsent(key, k -> new LongOpenHashSet()).add(chunk);
		LongSet chunks = tickets.get(key);
		if (chunks == null || !chunks.remove(chunk)) return false;
		if (chunks.isEmpty()) tickets.remove(key);
		return true;
	}

	/** Hands this controller's restored tickets to its validation callback. */
	public void validate(ServerLevel level) {
		ForcedChunksSavedData data = data(level);
		Map<BlockPos, TicketSet> restored = new LinkedHashMap<>();
		ForcedChunksSavedData.TicketTracker tracker = data.getBlockForcedChunks();
		tracker.getTickingChunks().forEach((key, chunks) -> {
			if (key.controller().equals(id)) restored.computeIfAbsent(key.owner(), o -> new TicketSet(new LongOpenHashSet(), new LongOpenHashSet())).ticking().addAll(chunks);
		});
		tracker.getNonTickingChunks().forEach((key, chunks) -> {
			if (key.controller().equals(id)) restored.computeIfAbsent(key.owner(), o -> new TicketSet(new LongOpenHashSet(), new LongOpenHashSet())).nonTicking().addAll(chunks);
		});
		// Kept tickets stay only in the saved data afterwards, while NeoForge re-adds them to the
		// chunk source.
		callback.validateTickets(level, new TicketHelper(restored, data, this));
	}
}
