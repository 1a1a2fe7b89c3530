package com.torlanex.lightworks.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;

/**
 * Helpers for drawing Create's kinetic parts.
 */
public final class KineticParts {

    private KineticParts() {}

    /** The spinning shaft half on the given side of a kinetic block entity, drawn into the caller's buffer. */
    public static void shaftHalf(KineticBlockEntity be, Direction side, PoseStack poseStack,
                                 MultiBufferSource buffer, int packedLight) {
        // The half shaft model is oriented toward the given side of the block state.
        SuperByteBuffer shaft = CachedBuffers.partialFacing(
                AllPartialModels.SHAFT_HALF, be.getBlockState(), side);
        // Create's standard rotation turns the half with the block entity's speed; it goes into
        // the solid render type of the caller's buffer.
        KineticBlockEntityRenderer.standardKineticRotationTransform(shaft, be, packedLight)
                .renderInto(poseStack, buffer.getBuffer(RenderType.solid()));
    }
}
