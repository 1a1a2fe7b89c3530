package com.torlanex.lightworks.content;

import com.simibubi.create.foundation.blockEntity.behaviour.CenteredSideValueBoxTransform;

import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Base for one-sided value-box transforms. A hit only counts when the current side is active, and it
 * is tested against the box on the two axes across that side.
 */
public abstract class SideValueBox extends CenteredSideValueBoxTransform {

    protected SideValueBox(BiPredicate<BlockState, Direction> allowedSides) {
        super(allowedSides);
    }

    @Override
    public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
        Direction side = getSide();
        if (!isSideActive(state, side)) return false;
        // Hit position relative to the box centre, in block-local coordinates.
        Vec3 offset = localHit.subtract(getLocalOffset(level, pos, state));
        // scale is the box's full width, so half of it is the reach from the centre. For example,
        // scale 0.5 accepts hits within 0.25 on each tested axis.
        double s = scale / 2;
        Direction.Axis axis = side.getAxis();
        // The axis along the side's normal is skipped, so hit depth never matters. The strict
        // comparison means a hit exactly on the edge misses.
        return (axis == Direction.Axis.X || Math.abs(offset.x) < s)
            && (axis == Direction.Axis.Y || Math.abs(offset.y) < s)
            && (axis == Direction.Axis.Z || Math.abs(offset.z) < s);
    }
}
