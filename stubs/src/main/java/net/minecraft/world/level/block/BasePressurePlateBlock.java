// Stand-in for Minecraft's BasePressurePlateBlock (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

public abstract class BasePressurePlateBlock extends Block {
    protected BasePressurePlateBlock(Properties properties) {
        super(properties);
    }
}
