// Stand-in for Minecraft's draw context: plain Java2D into the framebuffer's image.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

public class class_332 {
	private final Graphics2D graphics;

	public class_332(class_276 framebuffer) {
		this.graphics = framebuffer.image.createGraphics();
		this.graphics.setComposite(AlphaComposite.SrcOver);
		this.graphics.setFont(this.graphics.getFont().deriveFont(10.0F));
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		this.graphics.setColor(new Color(color, true));
		// Reversed corners draw nothing here; Minecraft's fill swaps them first.
		this.graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		this.method_27535(textRenderer, text, centerX - this.graphics.getFontMetrics().stringWidth(text.getString()) / 2, y, color);
	}

	public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		this.graphics.setColor(new Color(color));
		this.graphics.drawString(text.getString(), x, y + this.graphics.getFontMetrics().getAscent());
	}
}
