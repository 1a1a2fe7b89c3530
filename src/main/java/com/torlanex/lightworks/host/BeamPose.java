package com.torlanex.lightworks.host;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Where a beam is in the world this frame.
 *
 * <p>{@code origin} and {@code direction} follow the host and are what block tracing and
 * rendering use. {@code side} is an optional hint.
 */
public record BeamPose(Vec3 origin, Vec3 direction, boolean moving, @Nullable Vec3 side) {
    /** A pose with no side hint. */
    public BeamPose(Vec3 origin, Vec3 direction, boolean moving) {
        // side stays null, so sideHint() returns null too.
        this(origin, direction, moving, null);
    }

    /** The side hint as an x, y, z array, or null when there is none. */
    public double @Nullable [] sideHint() {
        // A new array on every call, so changing it leaves the pose untouched.
        return side == null ? null : new double[]{side.x, side.y, side.z};
    }
}
