// Stand-in for Minecraft's SoundType (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

/** The sound set a block uses, by name. */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType WOOL = new SoundType("wool");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
