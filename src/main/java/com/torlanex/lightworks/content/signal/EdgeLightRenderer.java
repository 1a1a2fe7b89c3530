package com.torlanex.lightworks.content.signal;

import com.torlanex.lightworks.render.PartRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the edge light's lens, tinted and dimmed from the block state; only in Ponder scenes.
 */
public class EdgeLightRenderer implements BlockEntityRenderer<EdgeLightBlockEntity> {

	/**
	 * Scales the strip model about the face centre, so the lens stands slightly off the block fringe
	 * instead of z-fighting a solid neighbour.
	 */
	private static final float LENS_SCALE = 1.05f;

	public EdgeLightRenderer(BlockEntityRendererProvider.Context context) {}

	@Override
	public void render(EdgeLightBlockEntity light, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
		int packedLight, int packedOverlay) {
		// This renderer draws only in Ponder scenes.
		if (!(light.getLevel() instanceof PonderLevel))
			return;

		BlockState state = light.getLevel().getBlockState(light.getBlockPos());
		Direction facing = state.getValue(EdgeLightBlock.FACING);

		poseStack.pushPose();
		// The order matters. Move to the centre, rotate to the facing, drop to the mount face,
		// then scale about that face centre. The final shift aligns the model's corner origin.
		// With scale 1.05, a model edge at x=0 lands 0.525 from the centre, which is 0.025 past
		// the block edge.
		poseStack.translate(0.5, 0.5, 0.5);
		poseStack.mulPose(facing.getRotation());
		poseStack.translate(0, -0.5, 0);
		poseStack.scale(LENS_SCALE, LENS_SCALE, LENS_SCALE);
		poseStack.translate(-0.5, 0, -0.5);
		PartRenderer.lens(poseStack, buffers, "edge_light/lens", state.getValue(EdgeLightBlock.COLOUR).getTextureDiffuseColor() & 0xffffff,
			state.getValue(EdgeLightBlock.BRIGHTNESS) / 15f, packedLight);
		poseStack.popPose();
	}

}
