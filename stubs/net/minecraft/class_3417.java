// Stand-in for Minecraft's sound events (SoundEvents): the click sound.
package net.minecraft;

public final class class_3417 {
	public static final class_6880<class_3414> field_15015 = new class_6880<>(new class_3414(class_2960.method_12829("ui.button.click")));
}
