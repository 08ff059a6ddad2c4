// Stand-in for NeoForge's FakePlayerFactory: one fake player a profile and level.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
	private static final GameProfile MINECRAFT = new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]");
	private static final Map<GameProfile, FakePlayer> PLAYERS = new HashMap<>();

	public static FakePlayer getMinecraft(ServerLevel level) { return get(level, MINECRAFT); }

	public static FakePlayer get(ServerLevel level, GameProfile profile) {
		FakePlayer player = PLAYERS.get(profile);
		// Keeps one player per profile and replaces it when the level changes, while NeoForge
		// keeps one per level.
		if (player == null || player.level() != level) {
			player = new FakePlayer(level, profile);
			PLAYERS.put(profile, player);
		}
		return player;
	}
}
