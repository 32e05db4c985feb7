// Stand-in for Fabric API's data generator: it keeps the packs created, and generates nothing.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public class FabricDataGenerator {
	public final List<Pack> packs = new ArrayList<>();

	public Pack createPack() {
		Pack pack = new Pack();
		this.packs.add(pack);
		return pack;
	}

	/**
	 * Fabric API's pack takes providers; this one takes none.
	 */
	public static final class Pack {
	}
}
