// Stand-in for Minecraft's NativeImage: a picture that can be written as PNG.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
	private final BufferedImage image;

	public NativeImage(BufferedImage image) { this.image = image; }

	public void writeToFile(Path path) throws java.io.IOException { ImageIO.write(image, "png", path.toFile()); }

	@Override
	public void close() {
	}
}
