// Stand-in for Minecraft's text field widget; the host types into it with type().
package net.minecraft;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private class_2561 placeholder = class_2561.method_43473();

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		this.method_1852(this.text);
	}

	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}

	/**
	 * No text predicate or change listener runs here, unlike Minecraft's setText.
	 */
	public void method_1852(String text) {
		this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
	}

	public String method_1882() {
		return this.text;
	}

	public void type(String typed) {
		this.method_1852(this.text + typed);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, 0xFFA0A0A0);
		context.method_25294(this.x + 1, this.y + 1, this.x + this.width - 1, this.y + this.height - 1, 0xFF000000);
		boolean empty = this.text.isEmpty();
		context.method_27535(null, empty ? this.placeholder : class_2561.method_43470(this.text), this.x + 4, this.y + 4, empty ? 0x707070 : 0xE0E0E0);
	}
}
