// Stand-in for NeoForge's ticket validation callback, run on the tickets a level restores.
package net.neoforged.neoforge.common.world.chunk;

import net.minecraft.server.level.ServerLevel;

public interface LoadingValidationCallback { void validateTickets(ServerLevel level, TicketHelper helper); }
