// Stand-in for Minecraft's LevelAccessor (net.minecraft.world.level), for building and running Lightworks without the game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    long getGameTime();

    long getDayTime();
}
