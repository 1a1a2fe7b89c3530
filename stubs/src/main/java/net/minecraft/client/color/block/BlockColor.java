// Stand-in for Minecraft's BlockColor (net.minecraft.client.color.block), for building and running Lightworks without the game.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The tint of a block's tinted model faces, by tint index, as ARGB. */
@FunctionalInterface
public interface BlockColor {

    int getColor(BlockState state, @Nullable BlockGetter level, @Nullable BlockPos pos, int tintIndex);
}
