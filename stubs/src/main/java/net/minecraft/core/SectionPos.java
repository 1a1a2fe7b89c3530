// Stand-in for Minecraft's SectionPos (net.minecraft.core), for building and running Lightworks without the game.
package net.minecraft.core;

/** The 16-block cubes of the world, by their section coordinates. */
public final class SectionPos {
    private SectionPos() {}

    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }
}
