// Stand-in for Minecraft's NbtAccounter (net.minecraft.nbt), for building and running Lightworks without the game.
package net.minecraft.nbt;

/** The read-size budget; the stand-in reads without limit. */
public final class NbtAccounter {
    private static final NbtAccounter UNLIMITED = new NbtAccounter();

    private NbtAccounter() {}

    public static NbtAccounter unlimitedHeap() {
        return UNLIMITED;
    }
}
