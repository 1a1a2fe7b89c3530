// Stand-in for Minecraft's LightLayer (net.minecraft.world.level), for building and running Lightworks without the game.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
