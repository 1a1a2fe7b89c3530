// Stand-in for Minecraft's RenderShape (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
