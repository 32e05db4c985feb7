// Stand-in for Minecraft's registry: values by identifier.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
	private final Map<class_2960, T> values = new HashMap<>();

	void register(class_2960 id, T value) {
		this.values.put(id, value);
	}

	public Optional<T> method_17966(class_2960 id) {
		return Optional.ofNullable(this.values.get(id));
	}
}
