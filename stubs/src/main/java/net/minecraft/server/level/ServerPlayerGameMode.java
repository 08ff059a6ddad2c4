// Stand-in for Minecraft's ServerPlayerGameMode: the player's game type and block breaking.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
	private final ServerPlayer player;
	private GameType gameType = GameType.SURVIVAL;

	ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

	public boolean changeGameModeForPlayer(GameType type) {
		boolean changed = type != gameType;
		gameType = type;
		return changed;
	}

	/**
	 * Only the block is removed here, with no drops, events or game mode check.
	 */
	public boolean destroyBlock(BlockPos pos) { return player.serverLevel().removeBlock(pos, false); }
}
