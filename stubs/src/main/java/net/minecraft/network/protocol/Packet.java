// Stand-in for Minecraft's Packet (net.minecraft.network.protocol), for building and running Lightworks without the game.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A message to the side whose listener handles it. */
public interface Packet<T extends PacketListener> {
}
