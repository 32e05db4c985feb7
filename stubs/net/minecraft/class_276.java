// Stand-in for Minecraft's framebuffer: the window's pixels, drawn with Java2D (no renderer here).
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_276 {
	public final BufferedImage image;

	public class_276(int width, int height) {
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}
}
