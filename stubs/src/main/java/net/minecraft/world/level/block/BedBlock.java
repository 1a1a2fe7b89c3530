// Stand-in for Minecraft's BedBlock (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

public class BedBlock extends Block {
    public BedBlock(Properties properties) {
        super(properties);
    }
}
