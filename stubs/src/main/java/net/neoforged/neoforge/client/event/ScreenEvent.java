// Stand-in for NeoForge's screen events: posted after a screen renders.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
	private final Screen screen;

	protected ScreenEvent(Screen screen) { this.screen = screen; }

	public Screen getScreen() { return screen; }

	public abstract static class Render extends ScreenEvent {
		private final GuiGraphics guiGraphics;

		protected Render(Screen screen, GuiGraphics guiGraphics) {
			super(screen);
			this.guiGraphics = guiGraphics;
		}

		public GuiGraphics getGuiGraphics() { return guiGraphics; }

		/**
		 * Carries no mouse position or partial tick, unlike NeoForge's Render.Post.
		 */
		public static class Post extends Render {
			public Post(Screen screen, GuiGraphics guiGraphics) { super(screen, guiGraphics); }
		}
	}
}
