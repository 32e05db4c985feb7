/*
 * Edits a detached copy of the current configuration and commits it only on Save. Each toggle
 * button flips one boolean on the copy and then relabels all four through updateButtonText. The
 * sound id field is read only when previewing or saving, so typed text reaches the copy only on
 * Save. Save normalizes the id, hands the copy to BetterscreenshotConfigManager, persists it and
 * returns to the parent screen, while the other bottom button returns to the parent without
 * saving.
 */
package org.aldatia.betterscreenshot.client.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

import org.aldatia.betterscreenshot.client.sound.BetterscreenshotSoundHelper;

/**
 * In-game settings screen opened through Mod Menu.
 *
 * <p>Offers feature toggles, a shutter sound identifier field, and sound preview buttons.</p>
 */
@Environment(EnvType.CLIENT)
public class BetterscreenshotConfigScreen extends class_437 {
	private static final class_2561 TITLE = class_2561.method_43470("BetterScreenshot");
	private static final class_2561 SUBTITLE = class_2561.method_43470("Screenshot behavior settings");
	private static final class_2561 SOUND_ID_LABEL = class_2561.method_43470("Shutter sound id");

	private final class_437 parent;
	/**
	 * Holds every pending edit; leaving without Save drops it, so the manager's config stays
	 * untouched.
	 */
	private final BetterscreenshotConfig workingCopy;

	/**
	 * Kept as fields so updateButtonText can relabel them after any toggle.
	 */
	private class_4185 clipboardButton;
	private class_4185 messageButton;
	private class_4185 soundButton;
	private class_4185 flashButton;
	private class_342 soundIdField;

	public BetterscreenshotConfigScreen(class_437 parent) {
		super(TITLE);
		this.parent = parent;
		// Copying here means toggling a button never changes the manager's live config before
		// Save.
		this.workingCopy = BetterscreenshotConfigManager.get().copy();
	}

	@Override
	protected void method_25426() {
		// Rows start at one sixth of the height, 24 pixels apart; with height 240, y is 40, so the
		// toggles sit at 40, 64 and 88, the field at 124, the preview row at 150 and the flash
		// toggle at 176.
		int centerX = this.field_22789 / 2;
		int y = this.field_22790 / 6;
		int spacing = 24;

		// Created with empty text; the final updateButtonText call fills in the real label.
		this.clipboardButton = this.method_37063(
			class_4185.method_46430(class_2561.method_43473(), button -> {
				this.workingCopy.copyToClipboard = !this.workingCopy.copyToClipboard;
				this.updateButtonText();
			}).method_46434(centerX - 130, y, 260, 20).method_46431()
		);

		this.messageButton = this.method_37063(
			class_4185.method_46430(class_2561.method_43473(), button -> {
				this.workingCopy.suppressSuccessMessage = !this.workingCopy.suppressSuccessMessage;
				this.updateButtonText();
			}).method_46434(centerX - 130, y + spacing, 260, 20).method_46431()
		);

		this.soundButton = this.method_37063(
			class_4185.method_46430(class_2561.method_43473(), button -> {
				this.workingCopy.playShutterSound = !this.workingCopy.playShutterSound;
				this.updateButtonText();
			}).method_46434(centerX - 130, y + spacing * 2, 260, 20).method_46431()
		);

		// The extra 12 pixels leave room for the label drawn above the field at y + 73 in
		// method_25394.
		this.soundIdField = this.method_37063(new class_342(
			this.field_22793,
			centerX - 130,
			y + spacing * 3 + 12,
			260,
			20,
			SOUND_ID_LABEL
		));
		this.soundIdField.method_1880(128);
		this.soundIdField.method_47404(class_2561.method_43470(BetterscreenshotConfig.DEFAULT_SHUTTER_SOUND_ID));
		// Normalizing shows the default id instead of an empty field when the stored id is null or
		// blank.
		this.soundIdField.method_1852(BetterscreenshotSoundHelper.normalizeShutterSoundId(this.workingCopy.shutterSoundId));

		// The two half-width buttons span centerX-130 to centerX-4 and centerX+4 to centerX+130,
		// leaving an 8-pixel gap.
		this.method_37063(
			class_4185.method_46430(class_2561.method_43470("Preview Sound"), button -> this.previewSound())
				.method_46434(centerX - 130, y + spacing * 4 + 14, 126, 20)
				.method_46431()
		);

		this.method_37063(
			class_4185.method_46430(class_2561.method_43470("Use Default"), button -> {
					// Only the field text changes, so the default is stored only if Save is
					// pressed afterwards.
					this.soundIdField.method_1852(BetterscreenshotConfig.DEFAULT_SHUTTER_SOUND_ID);
					this.previewSound();
				})
				.method_46434(centerX + 4, y + spacing * 4 + 14, 126, 20)
				.method_46431()
		);

		this.flashButton = this.method_37063(
			class_4185.method_46430(class_2561.method_43473(), button -> {
				this.workingCopy.showWhiteFlash = !this.workingCopy.showWhiteFlash;
				this.updateButtonText();
			}).method_46434(centerX - 130, y + spacing * 5 + 16, 260, 20).method_46431()
		);

		// Both bottom buttons sit 28 pixels above the bottom edge, independent of the row layout.
		this.method_37063(
			class_4185.method_46430(class_2561.method_43470("Save"), button -> this.saveAndClose())
			.method_46434(centerX - 130, this.field_22790 - 28, 126, 20)
			.method_46431()
		);

		// Returns to the parent without touching the manager, discarding workingCopy.
		this.method_37063(
			class_4185.method_46430(class_5244.field_24335, button -> this.method_25419())
			.method_46434(centerX + 4, this.field_22790 - 28, 126, 20)
			.method_46431()
		);

		// Must run after all four toggle buttons are assigned, since updateButtonText dereferences
		// each of them.
		this.updateButtonText();
	}

	private void saveAndClose() {
		// The field text is read here, so an id typed but never saved is lost on close.
		this.workingCopy.shutterSoundId = BetterscreenshotSoundHelper.normalizeShutterSoundId(this.soundIdField.method_1882());
		this.workingCopy.normalize();
		BetterscreenshotConfigManager.set(this.workingCopy);
		BetterscreenshotConfigManager.save();
		this.method_25419();
	}

	private void previewSound() {
		// Without a client there is no sound manager to play through, so the preview is skipped.
		if (this.field_22787 == null) {
			return;
		}

		// Previewing on a copy keeps the unsaved field text out of workingCopy.
		BetterscreenshotConfig previewConfig = this.workingCopy.copy();
		previewConfig.shutterSoundId = BetterscreenshotSoundHelper.normalizeShutterSoundId(this.soundIdField.method_1882());
		BetterscreenshotSoundHelper.playShutterSound(this.field_22787, previewConfig);
	}

	/**
	 * Rewrites all four labels from workingCopy, so they always mirror its current booleans.
	 */
	private void updateButtonText() {
		this.clipboardButton.method_25355(this.formatToggle("Copy image to clipboard", this.workingCopy.copyToClipboard));
		this.messageButton.method_25355(this.formatToggle("Hide screenshot chat message", this.workingCopy.suppressSuccessMessage));
		this.soundButton.method_25355(this.formatToggle("Play shutter sound", this.workingCopy.playShutterSound));
		this.flashButton.method_25355(this.formatToggle("Show white flash", this.workingCopy.showWhiteFlash));
	}

	/**
	 * For example, label "Show white flash" with true yields "Show white flash: ON".
	 */
	private class_2561 formatToggle(String label, boolean enabled) {
		return class_2561.method_43470(label + ": " + (enabled ? "ON" : "OFF"));
	}

	@Override
	public void method_25419() {
		// With no client the call does nothing and the screen stays open.
		if (this.field_22787 != null) {
			this.field_22787.method_1507(this.parent);
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// The title and subtitle are drawn first; the widgets are drawn last by the superclass
		// call, so they appear over any overlapping text.
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
		context.method_27534(this.field_22793, SUBTITLE, this.field_22789 / 2, 34, 0xA0A0A0);
		// 73 is 3 * 24 + 1, so the 9-pixel line ends two pixels above the field at y + 3 * spacing + 12.
		context.method_27535(this.field_22793, SOUND_ID_LABEL, this.field_22789 / 2 - 130, this.field_22790 / 6 + 73, 0xA0A0A0);
		super.method_25394(context, mouseX, mouseY, delta);
	}
}
