// Stand-in for Minecraft's RegistryFriendlyByteBuf (net.minecraft.network), for building and running Lightworks without the game.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** The buffer game packets are written to; the stand-in's registries are global, so it carries none. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
