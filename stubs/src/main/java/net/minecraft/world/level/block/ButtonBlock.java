// Stand-in for Minecraft's ButtonBlock (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

public class ButtonBlock extends Block {
    public ButtonBlock(Properties properties) {
        super(properties);
    }
}
