// Stand-in for Create's CogWheelBlock (com.simibubi.create.content.kinetics.simpleRelays), for building and running Lightworks without the game.
package com.simibubi.create.content.kinetics.simpleRelays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A shaft with a cog about its middle. */
public class CogWheelBlock extends ShaftBlock {

    public CogWheelBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape cog = switch (state.getValue(AXIS)) {
            case X -> box(6, 2, 2, 10, 14, 14);
            case Y -> box(2, 6, 2, 14, 10, 14);
            case Z -> box(2, 2, 6, 14, 14, 10);
        };
        return Shapes.or(super.getShape(state, level, pos, context), cog);
    }
}
