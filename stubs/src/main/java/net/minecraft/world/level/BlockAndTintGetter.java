// Stand-in for Minecraft's BlockAndTintGetter (net.minecraft.world.level), for building and running Lightworks without the game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Blocks with their light. */
public interface BlockAndTintGetter extends BlockGetter {
    int getBrightness(LightLayer layer, BlockPos pos);
}
