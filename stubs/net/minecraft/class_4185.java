// Stand-in for Minecraft's button widget and its builder; the host presses it with press().
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 extends class_339 {
	private final Consumer<class_4185> onPress;

	private class_4185(int x, int y, int width, int height, class_2561 message, Consumer<class_4185> onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static class_7840 method_46430(class_2561 message, Consumer<class_4185> onPress) {
		return new class_7840(message, onPress);
	}

	public void press() {
		this.onPress.accept(this);
	}

	public static class class_7840 {
		private final class_2561 message;
		private final Consumer<class_4185> onPress;
		private int x;
		private int y;
		/**
		 * Width and height default to zero here; Minecraft's builder starts at 150 by 20.
		 */
		private int width;
		private int height;

		private class_7840(class_2561 message, Consumer<class_4185> onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public class_7840 method_46434(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public class_4185 method_46431() {
			return new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress);
		}
	}
}
