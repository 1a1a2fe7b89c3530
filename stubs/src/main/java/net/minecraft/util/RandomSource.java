// Stand-in for Minecraft's RandomSource (net.minecraft.util), for building and running Lightworks without the game.
package net.minecraft.util;

import java.util.Random;

/** A seedable source of random numbers. */
public interface RandomSource {
    void setSeed(long seed);

    static RandomSource create() {
        Random random = new Random();
        return random::setSeed;
    }
}
