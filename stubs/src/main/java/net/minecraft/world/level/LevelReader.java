// Stand-in for Minecraft's LevelReader (net.minecraft.world.level), for building and running Lightworks without the game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockAndTintGetter {
    boolean isClientSide();

    /** Whether the position is in the loaded world, i.e. inside its build height. */
    boolean isLoaded(BlockPos pos);
}
