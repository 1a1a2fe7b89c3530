// Stand-in for Minecraft's Connection (net.minecraft.network), for building and running Lightworks without the game.
package net.minecraft.network;

/** The link to the other side; the stand-in's sides share one process and send packets by direct calls. */
public class Connection {
}
