// Stand-in for Minecraft's PacketListener (net.minecraft.network), for building and running Lightworks without the game.
package net.minecraft.network;

public interface PacketListener {
}
