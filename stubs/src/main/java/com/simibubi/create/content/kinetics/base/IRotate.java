// Stand-in for Create's IRotate (com.simibubi.create.content.kinetics.base), for building and running Lightworks without the game.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/** A block that turns with a kinetic network: where its shafts are and about which axis it turns. */
public interface IRotate {

    boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face);

    Direction.Axis getRotationAxis(BlockState state);
}
