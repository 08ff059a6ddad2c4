// Stand-in for Minecraft's forced chunk data with NeoForge's block tickets: for each ticket
// owner (controller and block), the chunks it forces, ticking or not.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.saveddata.SavedData;

public class ForcedChunksSavedData extends SavedData {
	private final TicketTracker blockForcedChunks = new TicketTracker();

	public static SavedData.Factory<ForcedChunksSavedData> factory() { return new SavedData.Factory<>(ForcedChunksSavedData::new); }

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
