// Stand-in for Minecraft's server: one level, its players and the tick loop, run on the thread
// that started it.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.server.level.*;
import net.minecraft.world.level.Level;
import net.neoforged.fml.*;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
	private final ServerLevel overworld;
	private final Thread thread = Thread.currentThread();
	private final Path world;

	public MinecraftServer(Path world) {
		this.world = world;
		overworld = new ServerLevel(this, Level.OVERWORLD, world);
	}

	/**
	 * Starts the server on its world folder: loads the server configs and the saved level, hands
	 * restored chunk tickets to their controllers' validation, then the game is on.
	 */
	public MinecraftServer start() throws Exception {
		ServerLifecycleHooks.currentServer = this;
		for (ModContainer mod : ModLoader.MODS) {
			for (ModConfig config : mod.configs) {
				if (config.type() == ModConfig.Type.SERVER) config.spec().load(world.resolve("serverconfig").resolve(config.fileName()));
			}
		}
		overworld.load();
		RegisterTicketControllersEvent.CONTROLLERS.forEach(controller -> controller.validate(overworld));
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
		return this;
	}

	/** Stops the server and saves the world. */
	public void stop() {
		NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
		overworld.save();
		ServerLifecycleHooks.currentServer = null;
	}

	public ServerLevel overworld() { return overworld; }

	public boolean isSameThread() { return Thread.currentThread() == thread; }

	/** Runs the task on the server thread; the stand-in server runs on the caller's thread. */
	public void execute(Runnable task) { task.run(); }

	public void tickServer() {
		overworld.tick();
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
	}
}
