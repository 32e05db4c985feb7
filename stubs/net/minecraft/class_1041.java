// Stand-in for Minecraft's window, at a GUI scale of 1: its scaled size is the framebuffer's.
package net.minecraft;

public class class_1041 {
	private final class_276 framebuffer;

	class_1041(class_276 framebuffer) {
		this.framebuffer = framebuffer;
	}

	public int method_4486() {
		return this.framebuffer.image.getWidth();
	}

	public int method_4502() {
		return this.framebuffer.image.getHeight();
	}
}
