// Stand-in for Minecraft's FriendlyByteBuf (net.minecraft.network), for building and running Lightworks without the game.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/** A buffer that reads from and writes to the buffer it wraps. */
public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
