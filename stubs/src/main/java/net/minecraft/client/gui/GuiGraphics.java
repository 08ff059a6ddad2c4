// Stand-in for Minecraft's GuiGraphics: draws fills, text and a blank item square into the
// render target's image.
package net.minecraft.client.gui;

import java.awt.*;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	private final Graphics2D graphics;

	public GuiGraphics(Graphics2D graphics) {
		this.graphics = graphics;
		graphics.setFont(Font.AWT);
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		graphics.setColor(new Color(color, true));
		graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		// The shadow flag is ignored and the text is always drawn opaque; Minecraft draws a shadow
		// when asked.
		graphics.setColor(new Color(color | 0xFF000000, true));
		graphics.drawString(text, x, y + 8);
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		return drawString(font, text.getString(), x, y, color, shadow);
	}

	public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
		List<String> lines = new ArrayList<>();
		String line = "";
		for (String word : text.getString().split(" ")) {
			String next = line.isEmpty() ? word : line + " " + word;
			if (!line.isEmpty() && font.width(next) > width) {
				lines.add(line);
				next = word;
			}
			line = next;
		}
		lines.add(line);
		for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i), x, y + i * font.lineHeight, color, false);
	}

	/** The stand-in has no item art: a blank square marks the item. */
	public void renderItem(ItemStack stack, int x, int y) { fill(x, y, x + 16, y + 16, 0xFFFFFFFF); }

	public void renderTooltip(Font font, Component text, int x, int y) {
		fill(x + 8, y - 12, x + 14 + font.width(text), y + 2, 0xF0100010);
		drawString(font, text, x + 11, y - 10, 0xFFFFFFFF, false);
	}

	/**
	 * Drawing is immediate here, so there is nothing to flush, unlike Minecraft's batched buffers.
	 */
	public void flush() {
	}
}
