// Stand-in for Minecraft's render target: the stand-in renderer draws into an image.
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;

public class RenderTarget {
	public final BufferedImage image;

	public RenderTarget(int width, int height) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); }
}
