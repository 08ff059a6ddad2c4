// Stand-in for Minecraft's game test server: the server that runs the in-game tests.
package net.minecraft.gametest.framework;

import net.minecraft.server.MinecraftServer;

public class GameTestServer extends MinecraftServer {
	public GameTestServer(java.nio.file.Path world) { super(world); }
}
