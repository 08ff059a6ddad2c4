// Stand-in for Minecraft's Screen: a title, widgets built by init, drawn over a dark background.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	public final List<AbstractWidget> renderables = new ArrayList<>();

	protected Screen(Component title) { this.title = title; }

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		rebuildWidgets();
	}

	protected void init() {
	}

	protected void rebuildWidgets() {
		renderables.clear();
		init();
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		renderables.add(widget);
		return widget;
	}

	/**
	 * A flat translucent fill here; Minecraft blurs the world or draws a panorama behind the
	 * screen.
	 */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { graphics.fill(0, 0, width, height, 0xC0101010); }

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(graphics, mouseX, mouseY, partialTick);
		for (AbstractWidget widget : renderables) widget.render(graphics, mouseX, mouseY, partialTick);
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		boolean handled = false;
		for (AbstractWidget widget : new ArrayList<>(renderables)) {
			widget.setFocused(false);
			if (!handled && widget.mouseClicked(mouseX, mouseY, button)) handled = true;
		}
		return handled;
	}

	public boolean charTyped(char character, int modifiers) {
		// Every widget is offered the character until one takes it; Minecraft sends it only to the
		// focused child.
		return renderables.stream().anyMatch(widget -> widget.charTyped(character, modifiers));
	}

	public boolean isPauseScreen() { return true; }

	public void onClose() { minecraft.setScreen(null); }
}
