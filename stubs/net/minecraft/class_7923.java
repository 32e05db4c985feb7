// Stand-in for Minecraft's registries: the sound registry, holding the click and one more sound.
package net.minecraft;

public final class class_7923 {
	public static final class_2378<class_3414> field_41172 = new class_2378<>();

	static {
		class_3414 click = class_3417.field_15015.comp_349();
		field_41172.register(click.id(), click);
		class_2960 orb = class_2960.method_12829("entity.experience_orb.pickup");
		field_41172.register(orb, new class_3414(orb));
	}
}
