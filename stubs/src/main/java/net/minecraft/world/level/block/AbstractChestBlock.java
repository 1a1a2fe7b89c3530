// Stand-in for Minecraft's AbstractChestBlock (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

public abstract class AbstractChestBlock extends Block {
    protected AbstractChestBlock(Properties properties) {
        super(properties);
    }
}
