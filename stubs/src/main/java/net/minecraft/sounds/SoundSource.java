// Stand-in for Minecraft's SoundSource (net.minecraft.sounds), for building and running Lightworks without the game.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, NEUTRAL, PLAYERS
}
