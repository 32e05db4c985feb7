// Stand-in for Minecraft's screenshot recorder; ScreenshotRecorderMixin targets these two methods.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

public class class_318 {
	/**
	 * Ignores downscaleFactor and writes the file synchronously, unlike Minecraft, which
	 * downscales and saves on an IO worker thread.
	 */
	public static void method_22690(File gameDirectory, String fileName, class_276 framebuffer, int downscaleFactor, Consumer<class_2561> messageReceiver) {
		class_1011 image = new class_1011(framebuffer);
		File directory = new File(gameDirectory, "screenshots");
		directory.mkdirs();
		String name = fileName != null ? fileName : LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
		File file = new File(directory, name + ".png");
		for (int i = 1; fileName == null && file.exists(); i++) {
			file = new File(directory, name + "_" + i + ".png");
		}
		method_22691(image, file, messageReceiver);
	}

	private static void method_22691(class_1011 image, File file, Consumer<class_2561> messageReceiver) {
		try {
			image.method_4325(file);
			messageReceiver.accept(class_2561.method_43470("Saved screenshot as " + file.getName()));
		} catch (IOException exception) {
			messageReceiver.accept(class_2561.method_43470("Couldn't save screenshot: " + exception.getMessage()));
		}
	}
}
