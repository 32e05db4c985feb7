// Stand-in for Minecraft's text renderer; the draw context measures and draws the text.
package net.minecraft;

public class class_327 {
}
