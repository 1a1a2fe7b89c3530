package com.torlanex.lightworks.content.sensor;

import com.torlanex.lightworks.render.MountFrame;
import com.torlanex.lightworks.render.PartRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.DyeColor;

/**
 * Draws the sensor's lens in its mount frame, tinted by the filter and lit by the output power.
 */
public class BeamSensorRenderer implements BlockEntityRenderer<BeamSensorBlockEntity> {

	/** Neutral lens tint used when the sensor detects any colour (no dye filter). */
	private static final int CLEAR = 0xdde8ec;

	public BeamSensorRenderer(BlockEntityRendererProvider.Context context) {}

	@Override
	public void render(BeamSensorBlockEntity sensor, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
		int packedLight, int packedOverlay) {
		// Nothing is drawn in a VirtualRenderWorld.
		if (sensor.getLevel() instanceof VirtualRenderWorld)
			return;

		DyeColor colour = sensor.lightState().colour();
		// The mask drops the alpha byte, leaving 24-bit RGB.
		int rgb = colour == null ? CLEAR : colour.getTextureDiffuseColor() & 0xffffff;
		int power = sensor.getBlockState().getValue(BeamSensorBlock.POWER);

		poseStack.pushPose();
		MountFrame.enter(poseStack, sensor.getBlockState().getValue(BeamSensorBlock.FACING));
		MountFrame.toCorner(poseStack);
		// Glow is 0 when unpowered and starts at 0.4 so weak signals stay visible. Power 1 gives
		// 0.44 and power 15 gives 1.0.
		PartRenderer.lens(poseStack, buffers, "beam_sensor/lens", rgb, power > 0 ? 0.4f + 0.6f * power / 15f : 0f,
			packedLight);
		poseStack.popPose();
	}

}
