// Stand-in for Create's StructureTransform (com.simibubi.create.content.contraptions), for building and running Lightworks without the game.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * How a contraption's blocks are put back: turned a number of quarter turns about an axis through
 * the anchor block's centre, mirrored, then moved by {@code offset}. A turn of 90 about Y takes
 * north to east, as {@link Rotation#CLOCKWISE_90} does.
 */
public class StructureTransform {

    public final BlockPos offset;
    public final Direction.Axis rotationAxis;
    public final Rotation rotation;
    public final Mirror mirror;
    public final int angle;

    public StructureTransform(BlockPos offset, Direction.Axis axis, Rotation rotation, Mirror mirror) {
        this.offset = offset;
        this.rotationAxis = axis;
        this.rotation = rotation;
        this.mirror = mirror;
        this.angle = switch (rotation) {
            case NONE -> 0;
            case CLOCKWISE_90 -> 90;
            case CLOCKWISE_180 -> 180;
            case COUNTERCLOCKWISE_90 -> 270;
        };
    }

    /** Turns a vector about the axis through the origin by {@code degrees}. */
    public static Vec3 rotate(Vec3 v, double degrees, Direction.Axis axis) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad), sin = Math.sin(rad);
        // Exact quarter turns, so whole-block positions stay whole.
        if (degrees % 90 == 0) {
            cos = Math.round(cos);
            sin = Math.round(sin);
        }
        return switch (axis) {
            case X -> new Vec3(v.x, v.y * cos - v.z * sin, v.y * sin + v.z * cos);
            case Y -> new Vec3(v.x * cos - v.z * sin, v.y, v.x * sin + v.z * cos);
            case Z -> new Vec3(v.x * cos - v.y * sin, v.x * sin + v.y * cos, v.z);
        };
    }

    private Vec3 mirror(Vec3 v) {
        return switch (mirror) {
            case NONE -> v;
            case FRONT_BACK -> new Vec3(-v.x, v.y, v.z);
            case LEFT_RIGHT -> new Vec3(v.x, v.y, -v.z);
        };
    }

    /** The turn and mirror of a direction vector, not centred. */
    public Vec3 applyWithoutOffsetUncentered(Vec3 localVec) {
        return mirror(rotate(localVec, angle, rotationAxis));
    }

    /** The turn and mirror of a point, about the centre of the anchor block. */
    public Vec3 applyWithoutOffset(Vec3 localVec) {
        Vec3 centre = new Vec3(.5, .5, .5);
        return applyWithoutOffsetUncentered(localVec.subtract(centre)).add(centre);
    }

    /** Undoes {@link #applyWithoutOffset(Vec3)}. */
    public Vec3 unapplyWithoutOffset(Vec3 globalVec) {
        Vec3 centre = new Vec3(.5, .5, .5);
        return rotate(mirror(globalVec.subtract(centre)), -angle, rotationAxis).add(centre);
    }

    public BlockPos applyWithoutOffset(BlockPos localPos) {
        return BlockPos.containing(applyWithoutOffset(Vec3.atCenterOf(localPos)));
    }

    public BlockPos apply(BlockPos localPos) {
        return applyWithoutOffset(localPos).offset(offset);
    }

    /** The block state turned and mirrored as the structure is (quarter turns about Y). */
    public BlockState apply(BlockState state) {
        if (rotationAxis == Direction.Axis.Y)
            state = state.rotate(rotation);
        return state.mirror(mirror);
    }
}
