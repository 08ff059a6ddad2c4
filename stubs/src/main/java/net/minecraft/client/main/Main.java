// Stand-in for Minecraft's client start: the client with its integrated server, one frame a
// loop: queued tasks, the current screen drawn into the image, then a server tick.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
	/** Starts the client and its integrated server; the caller runs the frames. */
	public static Minecraft start(Path world) throws Exception {
		Minecraft minecraft = new Minecraft();
		ModLoader.clientSetup();
		MinecraftServer server = new MinecraftServer(world).start();
		minecraft.player = new ServerPlayer(server.overworld(), new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev"));
		minecraft.setScreen(new TitleScreen());
		return minecraft;
	}

	public static void frame(Minecraft minecraft) {
		minecraft.runTasks();
		if (minecraft.screen != null) {
			var image = minecraft.getMainRenderTarget().image;
			GuiGraphics graphics = new GuiGraphics(image.createGraphics());
			graphics.fill(0, 0, image.getWidth(), image.getHeight(), 0xFF000000);
			minecraft.screen.render(graphics, -1, -1, 0);
			NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(minecraft.screen, graphics));
		}
		minecraft.player.serverLevel().getServer().tickServer();
	}

	public static void run(Path world) throws Exception {
		Minecraft minecraft = start(world);
		while (minecraft.running) frame(minecraft);
		minecraft.player.serverLevel().getServer().stop();
	}
}
