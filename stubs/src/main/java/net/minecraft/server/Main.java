// Stand-in for Minecraft's dedicated server start: runs the server, twenty ticks a second, until
// "stop" is typed.
package net.minecraft.server;

import java.io.*;
import java.nio.file.Path;

public final class Main {
	public static void run(Path world) throws Exception {
		MinecraftServer server = new MinecraftServer(world).start();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		while (!(console.ready() && "stop".equals(console.readLine()))) {
			server.tickServer();
			Thread.sleep(50);
		}
		server.stop();
	}
}
