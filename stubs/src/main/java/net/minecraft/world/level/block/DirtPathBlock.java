// Stand-in for Minecraft's DirtPathBlock (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

public class DirtPathBlock extends Block {
    public DirtPathBlock(Properties properties) {
        super(properties);
    }
}
