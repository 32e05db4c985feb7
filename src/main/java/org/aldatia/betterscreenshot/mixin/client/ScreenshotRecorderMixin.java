/*
 * Adds Mixin hooks to class_318 that copy a saved screenshot file to the system clipboard, play a
 * shutter sound and white flash, and can drop the success message, each switched by fields of
 * BetterscreenshotConfig. After method_4325 returns inside method_22691, the file is handed to one
 * background thread. That thread reads the image back with retries and places it on the clipboard
 * through AWT. If AWT fails, or Java reports headless, it falls back to a PowerShell script, which
 * runs only on Windows. Effects are queued onto the client thread from the start of method_22690.
 */
package org.aldatia.betterscreenshot.mixin.client;

import com.mojang.logging.LogUtils;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_318;

import org.aldatia.betterscreenshot.client.config.BetterscreenshotConfig;
import org.aldatia.betterscreenshot.client.config.BetterscreenshotConfigManager;
import org.aldatia.betterscreenshot.client.effects.ScreenshotFlashOverlay;
import org.aldatia.betterscreenshot.client.sound.BetterscreenshotSoundHelper;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_318.class)
public class ScreenshotRecorderMixin {
   private static final Logger LOGGER = LogUtils.getLogger();
   /**
    * Single daemon worker, so clipboard copies run one at a time in submission order and never
    * keep the JVM alive at exit.
    */
   private static final ExecutorService CLIPBOARD_EXECUTOR = Executors.newSingleThreadExecutor(task -> {
      Thread thread = new Thread(task, "BetterScreenshot-Clipboard");
      thread.setDaemon(true);
      return thread;
   });
   /**
    * Six read attempts with five 25 ms pauses between them wait at most about 125 ms for the file
    * to become readable.
    */
   private static final int IMAGE_READ_RETRY_COUNT = 6;
   private static final long IMAGE_READ_RETRY_DELAY_MS = 25;
   /**
    * Ten set attempts with nine 50 ms pauses wait at most about 450 ms while the clipboard is held
    * elsewhere.
    */
   private static final int CLIPBOARD_RETRY_COUNT = 10;
   private static final long CLIPBOARD_RETRY_DELAY_MS = 50;

   /**
    * Runs only after method_4325 has been called with the file, so the worker reads the file after
    * that call rather than before it.
    */
   @Inject(method = "method_22691", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1011;method_4325(Ljava/io/File;)V", shift = At.Shift.AFTER))
   private static void betterscreenshot$copyToClipboard(class_1011 image, File file, Consumer<class_2561> messageReceiver, CallbackInfo ci) {
      if (!BetterscreenshotConfigManager.get().copyToClipboard) {
         return;
      }
      betterscreenshot$copyToClipboardAsync(file);
   }

   @Inject(method = "method_22690", at = @At("HEAD"))
   private static void betterscreenshot$runEffectsOnScreenshotStart(
      File gameDirectory,
      String screenshotName,
      class_276 framebuffer,
      int downscaleFactor,
      Consumer<class_2561> messageReceiver,
      CallbackInfo ci
   ) {
      // Effects run only when screenshotName is null and downscaleFactor is 1; any other call
      // returns without sound or flash.
      if (screenshotName != null || downscaleFactor != 1) {
         return;
      }
      // The effect code receives the object returned by copy(), not the one from get().
      betterscreenshot$runScreenshotEffects(BetterscreenshotConfigManager.get().copy());
   }

   @Redirect(
      method = "method_22691",
      at = @At(value = "INVOKE", target = "Ljava/util/function/Consumer;accept(Ljava/lang/Object;)V", ordinal = 0)
   )
   private static void betterscreenshot$skipSuccessMessage(Consumer<class_2561> messageReceiver, Object message) {
      if (BetterscreenshotConfigManager.get().suppressSuccessMessage) {
         return;
      }
      // A message that is not a class_2561 is silently dropped instead of being forwarded.
      if (message instanceof class_2561 text) {
         messageReceiver.accept(text);
      }
   }

   private static void betterscreenshot$runScreenshotEffects(BetterscreenshotConfig config) {
      if (!config.playShutterSound && !config.showWhiteFlash) {
         return;
      }

      class_310 client = class_310.method_1551();
      if (client == null) {
         return;
      }

      // Queued through execute so the sound and the flash run on the client thread, not on
      // whichever thread started the screenshot.
      client.execute(() -> {
         if (config.playShutterSound) {
            BetterscreenshotSoundHelper.playShutterSound(client, config);
         }
         if (config.showWhiteFlash) {
            ScreenshotFlashOverlay.trigger();
         }
      });
   }

   private static void betterscreenshot$copyToClipboardAsync(File file) {
      // Resolved to an absolute path on the calling thread before the handoff, so the worker's
      // view of the path is fixed at submission time.
      File screenshotFile = file.getAbsoluteFile();
      CLIPBOARD_EXECUTOR.execute(() -> betterscreenshot$copyToClipboardWorker(screenshotFile));
   }

   private static void betterscreenshot$copyToClipboardWorker(File file) {
      LOGGER.info("Handling screenshot clipboard copy: {}", file.getName());
      try {
         // Headless AWT offers no usable clipboard, so the image is never decoded here; only the
         // PowerShell path is tried, and the method returns whatever its outcome.
         if (GraphicsEnvironment.isHeadless()) {
            LOGGER.warn("Java reports headless; using Windows clipboard fallback only");
            if (betterscreenshot$setClipboardImageWithWindowsFallback(file)) {
               LOGGER.info("Copied screenshot to clipboard via fallback: {}", file.getName());
               return;
            }
            LOGGER.warn("Clipboard fallback failed while running headless: {}", file.getName());
            return;
         }

         BufferedImage image = betterscreenshot$readImageWithRetry(file);
         if (image == null) {
            LOGGER.warn("Failed to load screenshot image for clipboard copy: {}", file.getName());
            return;
         }

         if (betterscreenshot$setClipboardImage(image, file)) {
            LOGGER.info("Copied screenshot to clipboard ({}x{}): {}", image.getWidth(), image.getHeight(), file.getName());
         } else {
            LOGGER.warn("Clipboard copy failed for screenshot: {}", file.getName());
         }
      } catch (Exception exception) {
         LOGGER.warn("Could not copy screenshot to clipboard", exception);
      }
   }

   private static BufferedImage betterscreenshot$readImageWithRetry(File file) {
      for (int attempt = 0; attempt < IMAGE_READ_RETRY_COUNT; attempt++) {
         try {
            // A null result, meaning no reader accepted the file yet, is retried just like an
            // exception.
            BufferedImage image = ImageIO.read(file);
            if (image != null) {
               return image;
            }
         } catch (Exception exception) {
            // Only the final attempt's exception is logged; earlier failures are retried silently.
            if (attempt == IMAGE_READ_RETRY_COUNT - 1) {
               LOGGER.debug("Failed to read screenshot image for clipboard copy", exception);
            }
         }

         if (attempt < IMAGE_READ_RETRY_COUNT - 1) {
            try {
               Thread.sleep(IMAGE_READ_RETRY_DELAY_MS);
            } catch (InterruptedException exception) {
               // Restores the interrupt flag and gives up at once, so the caller logs a load
               // failure.
               Thread.currentThread().interrupt();
               return null;
            }
         }
      }
      return null;
   }

   private static boolean betterscreenshot$setClipboardImage(BufferedImage image, File file) {
      // Built as a Runnable so the same retry loop can run either directly on the AWT event thread
      // or be posted to it.
      Runnable setClipboard = () -> {
         Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
         Transferable transferable = new ScreenshotTransferable(image, file);

         for (int attempt = 0; attempt < CLIPBOARD_RETRY_COUNT; attempt++) {
            try {
               // A null owner means no callback arrives when another program later takes the
               // clipboard.
               clipboard.setContents(transferable, null);
               return;
            } catch (IllegalStateException exception) {
               // On the tenth IllegalStateException the error is rethrown, reaching the catches
               // below either directly or wrapped in InvocationTargetException.
               if (attempt == CLIPBOARD_RETRY_COUNT - 1) {
                  throw exception;
               }
               try {
                  Thread.sleep(CLIPBOARD_RETRY_DELAY_MS);
               } catch (InterruptedException interruptedException) {
                  Thread.currentThread().interrupt();
                  throw new RuntimeException(interruptedException);
               }
            }
         }
      };

      try {
         if (EventQueue.isDispatchThread()) {
            setClipboard.run();
            return true;
         }

         // Blocks the worker until the event thread has finished, so the true result reflects a
         // completed set.
         EventQueue.invokeAndWait(setClipboard);
         return true;
      } catch (InterruptedException exception) {
         Thread.currentThread().interrupt();
         LOGGER.debug("Interrupted while setting clipboard via AWT", exception);
      } catch (InvocationTargetException exception) {
         LOGGER.debug("AWT clipboard set failed", exception.getCause());
      } catch (RuntimeException exception) {
         LOGGER.debug("AWT clipboard set failed", exception);
      }

      // Any AWT failure falls through to PowerShell, which returns false on non-Windows systems.
      return betterscreenshot$setClipboardImageWithWindowsFallback(file);
   }

   private static boolean betterscreenshot$setClipboardImageWithWindowsFallback(File file) {
      // A missing os.name yields the empty default, which never contains the word, so the method
      // returns false.
      String os = System.getProperty("os.name", "");
      if (!os.toLowerCase().contains("windows")) {
         return false;
      }

      // Single quotes are doubled to stay inside the PowerShell single-quoted literal
      String escapedPath = file.getAbsolutePath().replace("'", "''");
      // For example, a path C:\shots\it's.png is embedded as 'C:\shots\it''s.png'; the image is
      // disposed after SetImage so the file handle is released.
      String script = """
         Add-Type -AssemblyName System.Windows.Forms;
         Add-Type -AssemblyName System.Drawing;
         $img = [System.Drawing.Image]::FromFile('%s');
         [System.Windows.Forms.Clipboard]::SetImage($img);
         $img.Dispose()
         """.formatted(escapedPath);

      ProcessBuilder builder = new ProcessBuilder(
         "powershell",
         "-NoProfile",
         "-NonInteractive",
         "-STA",
         "-Command",
         script
      );
      // Merging stderr into stdout lets one read capture error text for the warning below.
      builder.redirectErrorStream(true);

      Process process = null;
      try {
         process = builder.start();
         // The script reads no input, so stdin is closed at once.
         process.getOutputStream().close();
         String output;
         // All output is read before waitFor so the child cannot stall on a full pipe while this
         // thread waits for it to exit.
         try (InputStream stdout = process.getInputStream()) {
            output = new String(stdout.readAllBytes(), StandardCharsets.UTF_8).trim();
         }
         int code = process.waitFor();
         // Only exit code 0 counts as success; any other code is logged together with the captured
         // output.
         if (code == 0) {
            LOGGER.info("Copied screenshot to clipboard via Windows fallback: {}", file.getName());
            return true;
         }
         LOGGER.warn("Windows clipboard fallback failed with exit {}: {}", code, output);
      } catch (Exception exception) {
         LOGGER.warn("Windows clipboard fallback threw an exception", exception);
      } finally {
         if (process != null) {
            // Ends a child that is still running after a failure; after a normal exit it does nothing.
            process.destroy();
         }
      }
      return false;
   }

   /**
    * Clipboard payload offering the decoded image and, as a file-list flavor, the single
    * screenshot file.
    */
   @Environment(EnvType.CLIENT)
   private record ScreenshotTransferable(Image image, File file) implements Transferable {
      @Override
      public DataFlavor[] getTransferDataFlavors() {
         // Image flavor is listed first, before the file list.
         return new DataFlavor[] {DataFlavor.imageFlavor, DataFlavor.javaFileListFlavor};
      }

      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor) {
         // Exactly the two flavors from getTransferDataFlavors are supported; everything else is
         // rejected.
         return DataFlavor.imageFlavor.equals(flavor) || DataFlavor.javaFileListFlavor.equals(flavor);
      }

      @Override
      public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
         if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
         }
         if (DataFlavor.javaFileListFlavor.equals(flavor)) {
            return List.of(file);
         }
         return image;
      }
   }
}
