// Stand-in for Minecraft's clickable widget: a box with a label, drawn into the framebuffer.
package net.minecraft;

public abstract class class_339 {
	protected final int x;
	protected final int y;
	protected final int width;
	protected final int height;
	protected class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public class_2561 getMessage() {
		return this.message;
	}

	/**
	 * Draws without the visibility and hover checks that Minecraft's widget applies before
	 * rendering.
	 */
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, 0xFFA0A0A0);
		context.method_25294(this.x + 1, this.y + 1, this.x + this.width - 1, this.y + this.height - 1, 0xFF404040);
		context.method_27534(null, this.message, this.x + this.width / 2, this.y + 4, 0xFFFFFF);
	}
}
