package com.torlanex.lightworks.content.signal;

import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.render.MountFrame;
import com.torlanex.lightworks.render.PartRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

/**
 * Renders a signal lamp's lens, tinted by {@link SignalLampBlockEntity#rgb} and scaled by its
 * intensity.
 */
public class SignalLampRenderer implements BlockEntityRenderer<SignalLampBlockEntity> {
	/**
	 * The renderer needs nothing from its context.
	 */
	public SignalLampRenderer(BlockEntityRendererProvider.Context context) {}

	@Override
	public void render(SignalLampBlockEntity lamp, float partialTick, PoseStack poseStack,
					   MultiBufferSource buffers, int packedLight, int packedOverlay) {
		// Lamps in a contraption's virtual world are drawn by SignalLampMovement.renderInContraption.
		if (lamp.getLevel() instanceof VirtualRenderWorld) return;
		renderLens(poseStack, buffers, lamp.lightType(), lamp.facing(), lamp.rgb(),
			lamp.intensity(partialTick), packedLight);
	}

	/**
	 * Draws the type's lens part, posed by the lamp's facing. Shared by {@link #render} and the
	 * contraption render, which hands in its own pose and packed light.
	 */
	static void renderLens(PoseStack poseStack, MultiBufferSource buffers, LightType type, Direction facing, int rgb, float intensity, int packedLight) {
		// Pushing and popping keeps the facing and corner transforms out of the caller's pose
		// stack.
		poseStack.pushPose();
		MountFrame.enter(poseStack, facing);
		// The corner offset is applied inside the facing frame.
		MountFrame.toCorner(poseStack);
		// The lens part is named from the type as "<type>/lens", so every LightType needs a lens
		// part under that name.
		PartRenderer.lens(poseStack, buffers, type.name() + "/lens", rgb, intensity, packedLight);
		poseStack.popPose();
	}

}
