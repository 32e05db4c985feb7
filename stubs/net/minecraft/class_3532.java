// Stand-in for Minecraft's math helper (MathHelper).
package net.minecraft;

public final class class_3532 {
	public static int method_15340(int value, int min, int max) {
		// If min exceeds max this gives min, where Minecraft gives max for a value at or above
		// min.
		return Math.max(min, Math.min(max, value));
	}
}
