// Stand-in for Minecraft's Font (net.minecraft.client.gui), for building and running Lightworks without the game.
package net.minecraft.client.gui;

/** The game font; no text is drawn here. */
public class Font {
}
