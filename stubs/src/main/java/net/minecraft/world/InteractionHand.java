// Stand-in for Minecraft's InteractionHand (net.minecraft.world), for building and running Lightworks without the game.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
