// Stand-in for Minecraft's client: one window-sized image, the current screen, tasks queued with
// execute, and the player it shares with its integrated server.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.util.*;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
	private static Minecraft instance;
	public final Font font = new Font();
	private final RenderTarget mainRenderTarget = new RenderTarget(427, 240);
	private final LanguageManager languageManager = new LanguageManager();
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	public Screen screen;
	public ServerPlayer player;
	public boolean running = true;

	public Minecraft() { instance = this; }

	public static Minecraft getInstance() { return instance; }

	public RenderTarget getMainRenderTarget() { return mainRenderTarget; }

	public LanguageManager getLanguageManager() { return languageManager; }

	/** The stand-in never shows a loading overlay. */
	public Object getOverlay() { return null; }

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(this, mainRenderTarget.image.getWidth(), mainRenderTarget.image.getHeight());
	}

	public void execute(Runnable task) { tasks.add(task); }

	public void runTasks() { while (!tasks.isEmpty()) tasks.poll().run(); }

	public void stop() { running = false; }
}
