// Stand-in for Minecraft's DeltaTracker (net.minecraft.client), for building and running Lightworks without the game.
package net.minecraft.client;

/** How far the game is between two ticks. */
public interface DeltaTracker {

    /** The fraction of a tick since the last one (0 to 1). */
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
