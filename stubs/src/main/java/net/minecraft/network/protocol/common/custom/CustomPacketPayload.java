// Stand-in for Minecraft's CustomPacketPayload (net.minecraft.network.protocol.common.custom), for building and running Lightworks without the game.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
