package com.torlanex.lightworks.host;

import dev.ryanhcode.sable.companion.ClientSubLevelAccess;
import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.companion.SubLevelAccess;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4d;

/**
 * Sable variant of the host routing; turns positions and directions on a vehicle into
 * world space and back.
 */
public final class SableHost {
    private SableHost() {
    }

    /**
     * Uses the logical pose. A block on no vehicle keeps its pose unchanged, with moving false.
     */
    public static BeamPose toWorld(Level level, BlockPos blockPos, Vec3 origin, Vec3 direction) {
        SubLevelAccess vehicle = SableCompanion.INSTANCE.getContaining(level, blockPos);
        if (vehicle == null) {
            return new BeamPose(origin, direction, false);
        }
        return transform(vehicle.logicalPose(), origin, direction);
    }

    /**
     * Client lookup, and the render pose at partialTick. Off a vehicle, the pose is returned
     * unchanged with moving false.
     */
    public static BeamPose toWorldForRender(BlockPos blockPos, Vec3 origin, Vec3 direction, float partialTick) {
        ClientSubLevelAccess vehicle = SableCompanion.INSTANCE.getContainingClient(blockPos);
        if (vehicle == null) {
            return new BeamPose(origin, direction, false);
        }
        return transform(vehicle.renderPose(partialTick), origin, direction);
    }

    /** How far the block's centre moved since the vehicle's last pose; null when loose in the world. */
    public static @Nullable Vec3 velocity(Level level, BlockPos blockPos) {
        SubLevelAccess vehicle = SableCompanion.INSTANCE.getContaining(level, blockPos);
        if (vehicle == null) {
            return null;
        }
        Vec3 centre = Vec3.atCenterOf(blockPos);
        // Displacement over the last pose step: the block centre under the logical pose minus the
        // same centre under the last pose.
        return vehicle.logicalPose().transformPosition(centre)
                .subtract(vehicle.lastPose().transformPosition(centre));
    }

    /** Where a point inside a vehicle's plot lies in the world; points that are already
     *  out come back unchanged. */
    public static Vec3 outOfVehicle(Level level, Vec3 point) {
        // Points inside no vehicle skip the projection and come back as given.
        if (SableCompanion.INSTANCE.getContaining(level, point) == null) {
            return point;
        }
        return SableCompanion.INSTANCE.projectOutOfSubLevel(level, point);
    }

    /** A world point in the plot space of the vehicle holding {@code plotBlock}; null when
     *  loose in the world. */
    public static @Nullable Vec3 intoVehicle(Level level, BlockPos plotBlock, Vec3 world) {
        SubLevelAccess vehicle = SableCompanion.INSTANCE.getContaining(level, plotBlock);
        // Inverse of the logical pose, so this undoes the transform toWorld applies.
        return vehicle == null ? null : vehicle.logicalPose().transformPositionInverse(world);
    }

    /** Like {@link #intoVehicle}, but for a direction, which ignores translation. */
    public static @Nullable Vec3 intoVehicleDirection(Level level, BlockPos plotBlock, Vec3 direction) {
        SubLevelAccess vehicle = SableCompanion.INSTANCE.getContaining(level, plotBlock);
        // Normalised because the inverse pose can scale the vector.
        return vehicle == null ? null : vehicle.logicalPose().transformNormalInverse(direction).normalize();
    }

    /** The render matrix of the vehicle holding a block, for a renderer to compose. */
    public static @Nullable Matrix4d renderMatrix(BlockPos plotBlock, float partialTick) {
        ClientSubLevelAccess vehicle = SableCompanion.INSTANCE.getContainingClient(plotBlock);
        if (vehicle == null) {
            return null;
        }
        Pose3dc pose = vehicle.renderPose(partialTick);
        // Applied to a point right to left: subtract the rotation point, scale, rotate, then add
        // the position. Reordering these calls changes the matrix.
        return new Matrix4d()
                .translation(pose.position())
                .rotate(pose.orientation())
                .scale(pose.scale())
                .translate(-pose.rotationPoint().x(), -pose.rotationPoint().y(), -pose.rotationPoint().z());
    }

    private static BeamPose transform(Pose3dc pose, Vec3 origin, Vec3 direction) {
        // The direction is normalised again because the pose's scale can change its length.
        return new BeamPose(pose.transformPosition(origin),
                pose.transformNormal(direction).normalize(), true);
    }
}
