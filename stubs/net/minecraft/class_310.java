// Stand-in for Minecraft's game client: a window of pixels, F2, one frame at a time, chat lines
// printed as [CHAT].
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
	private static class_310 instance;

	public final File runDirectory;
	public final class_276 framebuffer;
	public final List<String> chat = new ArrayList<>();
	public class_437 screen;
	/** The world; null until one is joined. */
	public Object field_1687;
	private final class_1041 window;
	private final class_1144 soundManager = new class_1144();

	public class_310(File runDirectory, int width, int height) {
		this.runDirectory = runDirectory;
		this.framebuffer = new class_276(width, height);
		this.window = new class_1041(this.framebuffer);
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1041 method_22683() {
		return this.window;
	}

	public class_1144 method_1483() {
		return this.soundManager;
	}

	/**
	 * Runs the task at once on the calling thread; Minecraft queues it for the client thread when
	 * called from another thread.
	 */
	public void execute(Runnable task) {
		task.run();
	}

	public void method_1507(class_437 screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(this, this.window.method_4486(), this.window.method_4502());
		}
	}

	/** F2: a screenshot of the framebuffer, its messages going to the chat. */
	public void pressScreenshotKey() {
		class_318.method_22690(this.runDirectory, null, this.framebuffer, 1, message -> {
			this.chat.add(message.getString());
			System.out.println("[CHAT] " + message.getString());
		});
	}

	/** One frame: clears the framebuffer, then the HUD callbacks, then the open screen. */
	public void render() {
		class_332 context = new class_332(this.framebuffer);
		context.method_25294(0, 0, this.window.method_4486(), this.window.method_4502(), this.field_1687 == null ? 0xFF000000 : 0xFF3A5F8C);
		HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
		if (this.screen != null) {
			this.screen.method_25394(context, 0, 0, 0.0F);
		}
	}
}
