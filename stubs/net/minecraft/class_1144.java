// Stand-in for Minecraft's sound manager: no sound device here, so it logs and keeps what was played.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1144 {
	private static final Logger LOGGER = LoggerFactory.getLogger(class_1144.class);

	public final List<class_1109> played = new ArrayList<>();

	public void method_4873(class_1109 sound) {
		LOGGER.info("Playing {} at volume {} and pitch {}", sound.sound().id(), sound.volume(), sound.pitch());
		this.played.add(sound);
	}
}
