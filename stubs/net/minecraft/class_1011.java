// Stand-in for Minecraft's native image: a copy of the framebuffer's pixels.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class class_1011 {
	private final BufferedImage image;

	class_1011(class_276 framebuffer) {
		this.image = new BufferedImage(framebuffer.image.getColorModel(), framebuffer.image.copyData(null), false, null);
	}

	public void method_4325(File file) throws IOException {
		ImageIO.write(this.image, "png", file);
	}
}
