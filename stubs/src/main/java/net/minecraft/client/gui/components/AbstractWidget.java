// Stand-in for Minecraft's AbstractWidget: a box on a screen with a message that takes the mouse.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	private int x;
	private int y;
	protected int width;
	protected int height;
	private Component message;
	public boolean active = true;
	protected boolean isHovered;
	private boolean focused;
	private Tooltip tooltip;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() { return x; }

	public int getY() { return y; }

	public Component getMessage() { return message; }

	public void setMessage(Component message) { this.message = message; }

	public Tooltip getTooltip() { return tooltip; }

	public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }

	public boolean isFocused() { return focused; }

	public void setFocused(boolean focused) { this.focused = focused; }

	public boolean isHoveredOrFocused() { return isHovered || focused; }

	public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		isHovered = isMouseOver(mouseX, mouseY);
		renderWidget(graphics, mouseX, mouseY, partialTick);
	}

	protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Any mouse button clicks here; Minecraft's widget reacts only to the left button and must
		// also be visible.
		if (!active || !isMouseOver(mouseX, mouseY)) return false;
		onClick(mouseX, mouseY);
		return true;
	}

	public void onClick(double mouseX, double mouseY) {
	}

	public boolean charTyped(char character, int modifiers) { return false; }
}
