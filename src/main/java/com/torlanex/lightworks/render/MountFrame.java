package com.torlanex.lightworks.render;

import com.torlanex.lightworks.beam.Aim;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.core.Direction;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Pose stack helpers for mounted models: enter the frame of a facing at the block centre, then yaw,
 * tilt and move to the model corner. The per-facing rotations are built once from {@link Aim}'s
 * side and reference axes.
 */
public final class MountFrame {

    /**
     * Indexed by Direction.ordinal(), six entries, one per facing.
     */
    private static final Quaternionf[] ROTATIONS = new Quaternionf[6];

    static {
        for (Direction facing : Direction.values()) {
            double[] r = Aim.reference(facing.getStepY());
            double[] s = Aim.side(facing.getStepX(), facing.getStepY(), facing.getStepZ());
            // Columns map the frames (s, f, r) onto model (x, y, z).
            Matrix3f basis = new Matrix3f(
                    new Vector3f((float) s[0], (float) s[1], (float) s[2]),
                    new Vector3f(facing.getStepX(), facing.getStepY(), facing.getStepZ()),
                    new Vector3f((float) r[0], (float) r[1], (float) r[2]));
            // setFromNormalized expects orthonormal columns; Aim's side, facing and reference must
            // form such a basis or the result is not a pure rotation.
            ROTATIONS[facing.ordinal()] = new Quaternionf().setFromNormalized(basis);
        }
    }

    private MountFrame() {}

    public static void enter(PoseStack poseStack, Direction facing) {
        // Rotates about the block centre rather than its corner.
        poseStack.translate(0.5, 0.5, 0.5);
        // Passes a copy, so the cached rotation cannot be changed by the pose stack.
        poseStack.mulPose(new Quaternionf(ROTATIONS[facing.ordinal()]));
    }

    /** Turns about the frame's Y axis by the given degrees. */
    public static void yaw(PoseStack poseStack, float degrees) {
        poseStack.mulPose(Axis.YP.rotationDegrees(degrees));
    }

    /** Tilts about X; an elevation of 90 leaves the model unrotated. */
    public static void tilt(PoseStack poseStack, float elevation) {
        // Elevation 0 tilts by 90 degrees, and elevation 45 tilts by 45.
        poseStack.mulPose(Axis.XP.rotationDegrees(90 - elevation));
    }

    /** Moves the origin from the block centre to the model's 0,0,0 corner. */
    public static void toCorner(PoseStack poseStack) {
        poseStack.translate(-0.5, -0.5, -0.5);
    }
}
