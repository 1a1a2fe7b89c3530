/*
 * Renders the pan-tilt head as a half shaft on the side opposite its facing, plus the turntable
 * part rotated about the facing axis by the entity's interpolated yaw. The tilt angle plays no
 * part in this drawing.
 */
package com.torlanex.lightworks.content.pantilt;

import com.torlanex.lightworks.render.KineticParts;
import com.torlanex.lightworks.render.MountFrame;
import com.torlanex.lightworks.render.PartRenderer;
import com.torlanex.lightworks.render.Partials;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class PanTiltHeadRenderer implements BlockEntityRenderer<PanTiltHeadBlockEntity> {

    public PanTiltHeadRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(PanTiltHeadBlockEntity head, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        KineticParts.shaftHalf(head, head.facing().getOpposite(), poseStack, buffers, packedLight);

        poseStack.pushPose();
        MountFrame.enter(poseStack, head.facing());
        MountFrame.yaw(poseStack, head.yaw(partialTick));
        // The corner translation comes after the yaw, so the turntable turns about the block
        // centre on the mount axis.
        MountFrame.toCorner(poseStack);
        PartRenderer.solid(poseStack, buffers, Partials.get("pan_tilt_head/turntable"), packedLight);
        poseStack.popPose();
    }
}
