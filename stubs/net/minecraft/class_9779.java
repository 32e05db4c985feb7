// Stand-in for Minecraft's render tick counter handed to HUD callbacks.
package net.minecraft;

public class class_9779 {
}
