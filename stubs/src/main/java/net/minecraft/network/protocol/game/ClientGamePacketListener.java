// Stand-in for Minecraft's ClientGamePacketListener (net.minecraft.network.protocol.game), for building and running Lightworks without the game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
