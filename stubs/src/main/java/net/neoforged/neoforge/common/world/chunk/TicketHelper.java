// Stand-in for NeoForge's TicketHelper: one controller's restored block tickets, which the
// validation callback may remove.
package net.neoforged.neoforge.common.world.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ForcedChunksSavedData;

/**
 * This stub covers block owners only, whereas NeoForge's helper also gives entity tickets and
 * removes single tickets.
 */
public class TicketHelper {
	private final Map<BlockPos, TicketSet> blockTickets;
	private final ForcedChunksSavedData data;
	private final TicketController controller;

	TicketHelper(Map<BlockPos, TicketSet> blockTickets, ForcedChunksSavedData data, TicketController controller) {
		this.blockTickets = blockTickets;
		this.data = data;
		this.controller = controller;
	}

	public Map<BlockPos, TicketSet> getBlockTickets() { return blockTickets; }

	public void removeAllTickets(BlockPos owner) {
		ForcedChunksSavedData.TicketOwner key = new ForcedChunksSavedData.TicketOwner(controller.id(), owner);
		data.getBlockForcedChunks().getTickingChunks().remove(key);
		data.getBlockForcedChunks().getNonTickingChunks().remove(key);
	}
}
