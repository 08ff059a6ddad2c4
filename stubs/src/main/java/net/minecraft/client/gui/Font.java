// Stand-in for Minecraft's Font: measures text with the image's font.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.Component;

public class Font {
	/**
	 * Widths come from AWT sans-serif here, not Minecraft's glyph widths, so measurements differ.
	 */
	public static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
	private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(AWT);
	public final int lineHeight = 9;

	public int width(String text) { return metrics.stringWidth(text); }

	public int width(Component text) { return width(text.getString()); }

	public String plainSubstrByWidth(String text, int maxWidth) {
		int end = text.length();
		while (end > 0 && width(text.substring(0, end)) > maxWidth) end--;
		return text.substring(0, end);
	}
}
