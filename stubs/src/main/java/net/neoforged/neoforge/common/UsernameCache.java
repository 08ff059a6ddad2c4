// Stand-in for NeoForge's UsernameCache: last known names of player ids.
package net.neoforged.neoforge.common;

import java.util.*;

public final class UsernameCache {
	private static final Map<UUID, String> NAMES = new HashMap<>();

	private static void setUsername(UUID id, String name) { NAMES.put(id, name); }
}
