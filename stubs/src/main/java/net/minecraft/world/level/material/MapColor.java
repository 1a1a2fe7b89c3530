// Stand-in for Minecraft's MapColor (net.minecraft.world.level.material), for building and running Lightworks without the game.
package net.minecraft.world.level.material;

/** The colour a block shows on maps. */
public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor METAL = new MapColor(0xA7A7A7);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
