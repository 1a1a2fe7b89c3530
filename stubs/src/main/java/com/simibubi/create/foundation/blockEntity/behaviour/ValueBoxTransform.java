// Stand-in for Create's ValueBoxTransform (com.simibubi.create.foundation.blockEntity.behaviour), for building and running Lightworks without the game.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Where a value box sits in its block, and whether a hit lands on it. */
public abstract class ValueBoxTransform {

    /** The box's full width in blocks. */
    protected float scale = getScale();

    /** The box centre in block-local coordinates (0 to 1). */
    public abstract Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state);

    /** A hit counts within half the box's width of its centre. */
    public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
        Vec3 offset = getLocalOffset(level, pos, state);
        return offset != null && localHit.distanceTo(offset) < scale / 2;
    }

    public float getScale() {
        return .5f;
    }

    /** A box shown on one side at a time; the side is picked by the face looked at. */
    public abstract static class Sided extends ValueBoxTransform {

        protected Direction direction = Direction.UP;

        public Sided fromSide(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Direction getSide() {
            return direction;
        }

        protected boolean isSideActive(BlockState state, Direction direction) {
            return true;
        }

        /** The box's centre when shown on the south side; other sides turn it about the block centre. */
        protected abstract Vec3 getSouthLocation();

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            Vec3 v = getSouthLocation().subtract(.5, .5, .5);
            Vec3 turned = switch (getSide()) {
                case SOUTH -> v;
                case NORTH -> new Vec3(-v.x, v.y, -v.z);
                case EAST -> new Vec3(v.z, v.y, -v.x);
                case WEST -> new Vec3(-v.z, v.y, v.x);
                case UP -> new Vec3(v.x, v.z, -v.y);
                case DOWN -> new Vec3(v.x, -v.z, v.y);
            };
            return turned.add(.5, .5, .5);
        }

        @Override
        public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
            return isSideActive(state, getSide()) && super.testHit(level, pos, state, localHit);
        }
    }
}
