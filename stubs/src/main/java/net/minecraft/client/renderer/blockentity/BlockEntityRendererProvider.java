// Stand-in for Minecraft's BlockEntityRendererProvider (net.minecraft.client.renderer.blockentity), for building and running Lightworks without the game.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes a block entity renderer once the client's renderers are set up. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {

    BlockEntityRenderer<T> create(Context context);

    /** What a renderer may take when it is made; the renderers here take nothing from it. */
    class Context {
    }
}
