// Stand-in for Minecraft's Button: runs its action when clicked.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	private final OnPress onPress;

	public interface OnPress { void onPress(Button button); }

	public interface CreateNarration { Component createNarrationMessage(Supplier<Component> defaultMessage); }

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	@Override
	public void onClick(double mouseX, double mouseY) { onPress.onPress(this); }

	/**
	 * Draws nothing here; Minecraft's button draws its background and label.
	 */
	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	}
}
