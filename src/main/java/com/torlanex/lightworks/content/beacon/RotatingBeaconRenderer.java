/*
 * Draws a rotating beacon block entity: a half shaft opposite its facing, the rotor and lens
 * turned to the interpolated rotor angle, and each beam's visual starting at its lens. In a
 * VirtualRenderWorld the lens and beams are skipped, leaving them to RotatingBeaconMovement.
 * renderRotor is shared with that movement behaviour, where a negative lit value skips the lens.
 */
package com.torlanex.lightworks.content.beacon;

import com.torlanex.lightworks.light.BeamTrace;
import com.torlanex.lightworks.light.BeamVisual;
import com.torlanex.lightworks.render.KineticParts;
import com.torlanex.lightworks.render.MountFrame;
import com.torlanex.lightworks.render.PartRenderer;
import com.torlanex.lightworks.render.Partials;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Renders the beacon: half shaft, rotor, lens and the two beams. */
public class RotatingBeaconRenderer implements BlockEntityRenderer<RotatingBeaconBlockEntity> {

    public RotatingBeaconRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(RotatingBeaconBlockEntity beacon, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Being inside a VirtualRenderWorld is taken as being carried on a contraption.
        boolean nested = beacon.getLevel() instanceof VirtualRenderWorld;
        int rgb = beacon.lightState().rgb(beacon.lightType());
        // Inside a contraption the lens is drawn by the movement behaviour instead.
        float lit = nested ? -1f : beacon.beams()[0].beam().brightness() / 15f;

        KineticParts.shaftHalf(beacon, beacon.facing().getOpposite(), poseStack, buffers, packedLight);
        // The rotor turns to the same interpolated angle the beams use.
        renderRotor(poseStack, buffers, beacon.facing(), beacon.angle(partialTicks), rgb, lit, packedLight, true);

        if (nested) return;
        for (RotatingBeaconBlockEntity.Beam b : beacon.beams()) {
            Vec3 dir = b.direction(partialTicks);
            Vector3f direction = new Vector3f((float) dir.x, (float) dir.y, (float) dir.z);
            // The lens sits at the block centre, 0.5 in local space, pushed along the beam by
            // lensDistance, matching Beam.origin.
            Vector3f lens = new Vector3f(0.5f).add(new Vector3f(direction).mul((float) beacon.lightType().lensDistance()));
            BeamVisual.render(poseStack, buffers, lens, direction, b.beam(), rgb);
        }
    }

    static void renderRotor(PoseStack poseStack, MultiBufferSource buffers, Direction facing,
            float yaw, int rgb, float lit, int packedLight, boolean solidRotor) {
        poseStack.pushPose();
        MountFrame.enter(poseStack, facing);
        MountFrame.yaw(poseStack, yaw);
        MountFrame.toCorner(poseStack);
        if (solidRotor) PartRenderer.solid(poseStack, buffers, Partials.get("rotating_beacon/rotor"), packedLight);
        // A negative lit value, as passed for contraptions, leaves the lens undrawn.
        if (lit >= 0) PartRenderer.lens(poseStack, buffers, "rotating_beacon/lens", rgb, lit, packedLight);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(RotatingBeaconBlockEntity beacon) { return true; }

    @Override
    public AABB getRenderBoundingBox(RotatingBeaconBlockEntity beacon) {
        Vec3 centre = Vec3.atCenterOf(beacon.getBlockPos());
        // A cube around the centre grown by the beam range on every side holds both opposite beams
        // at any rotor angle.
        return new AABB(centre, centre).inflate(BeamTrace.range(beacon.beams()[0].beam().shape()));
    }

    /**
     * Renders from up to 128 blocks away.
     */
    @Override
    public int getViewDistance() { return 128; }
}
