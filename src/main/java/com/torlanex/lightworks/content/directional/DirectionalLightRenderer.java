/*
 * Draws a directional light block entity from its aim angles for the current partial tick: an
 * optional base, then the head and lens, then the beam. The base appears only when the block
 * state's ON_HEAD property is true. In a contraption's VirtualRenderWorld the lens intensity
 * becomes -1, so renderHead skips the lens, and the beam step returns early. renderHead and
 * renderLens build the same mount, yaw, tilt and corner transform chain, so parts drawn separately
 * line up. The render bounding box is widened to the beam's traced range.
 */
package com.torlanex.lightworks.content.directional;

import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.debug.Timer;
import com.torlanex.lightworks.light.BeamTrace;
import com.torlanex.lightworks.light.BeamVisual;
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

public class DirectionalLightRenderer implements BlockEntityRenderer<DirectionalLightBlockEntity> {

    public DirectionalLightRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(DirectionalLightBlockEntity light, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // aim[0] is used as the mount yaw and aim[1] as the head pitch.
        float[] aim = light.aimAngles(partialTick);
        // Inside a contraption: no lens glow and no beam
        boolean inContraption = light.getLevel() instanceof VirtualRenderWorld;
        // Beam brightness is scaled by 1/15, so 12 gives 0.8; the -1 value is the marker
        // renderHead checks to leave out the lens.
        float lit = inContraption ? -1f : light.beam().brightness() / 15f;

        // Only the base depends on ON_HEAD; the head is drawn either way.
        if (light.getBlockState().getValue(DirectionalLightBlock.ON_HEAD)) {
            renderBase(poseStack, buffers, light.lightType(), light.mountFacing(), aim[0], packedLight);
        }
        renderHead(poseStack, buffers, light.lightType(), light.mountFacing(), aim[0], aim[1],
                light.lightState().rgb(light.lightType()), lit, packedLight);

        if (inContraption) {
            return;
        }

        // The timer covers only the beam step, not the base and head parts.
        long started = Timer.start();
        Vec3 dir = light.beamDirection(partialTick);
        Vector3f aimDir = new Vector3f((float) dir.x, (float) dir.y, (float) dir.z);
        // The lens point is the block centre (0.5, 0.5, 0.5) moved along the aim by the type's
        // lens distance, e.g. aim (0, 0, 1) and distance 0.4 give (0.5, 0.5, 0.9); mul works on a
        // copy so aimDir stays unscaled for BeamVisual.
        Vector3f lens = new Vector3f(0.5f).add(new Vector3f(aimDir).mul((float) light.lightType().lensDistance()));
        BeamVisual.render(poseStack, buffers, lens, aimDir, light.beam(), light.lightState().rgb(light.lightType()));
        Timer.LIGHT_RENDER.stop(started);
    }

    /**
     * The base gets the mount facing and yaw but no tilt, so it pans with the head without
     * pitching.
     */
    private static void renderBase(PoseStack poseStack, MultiBufferSource buffers, LightType type, Direction mount,
            float mountYaw, int packedLight) {
        poseStack.pushPose();
        MountFrame.enter(poseStack, mount);
        MountFrame.yaw(poseStack, mountYaw);
        MountFrame.toCorner(poseStack);
        PartRenderer.solid(poseStack, buffers, Partials.get(type.name() + "/base"), packedLight);
        poseStack.popPose();
    }

    static void renderHead(PoseStack poseStack, MultiBufferSource buffers, LightType type, Direction mount,
            float mountYaw, float aimPitch, int lightRgb, float intensity, int packedLight) {
        String fixture = type.name();
        poseStack.pushPose();
        MountFrame.enter(poseStack, mount);
        MountFrame.yaw(poseStack, mountYaw);
        // The yoke is optional per type; its own push/pop keeps its corner translation out of the
        // tilted head transform.
        if (Partials.has(fixture + "/yoke")) {
            poseStack.pushPose();
            MountFrame.toCorner(poseStack);
            PartRenderer.solid(poseStack, buffers, Partials.get(fixture + "/yoke"), packedLight);
            poseStack.popPose();
        }
        // Tilt comes after the yoke is drawn, so the yoke pans but only the head and lens pitch.
        MountFrame.tilt(poseStack, aimPitch);
        MountFrame.toCorner(poseStack);
        PartRenderer.solid(poseStack, buffers, Partials.get(fixture + "/head"), packedLight);
        // A negative value means the lens is not drawn here
        if (intensity >= 0f) {
            PartRenderer.lens(poseStack, buffers, fixture + "/lens", lightRgb, intensity, packedLight);
        }
        poseStack.popPose();
    }

    /**
     * This uses the same transform chain as renderHead, so a lens drawn on its own lines up with
     * the head. It has no negative check and draws with whatever intensity it gets.
     */
    static void renderLens(PoseStack poseStack, MultiBufferSource buffers, LightType type, Direction mount,
            float mountYaw, float aimPitch, int lightRgb, float intensity, int packedLight) {
        poseStack.pushPose();
        MountFrame.enter(poseStack, mount);
        MountFrame.yaw(poseStack, mountYaw);
        MountFrame.tilt(poseStack, aimPitch);
        MountFrame.toCorner(poseStack);
        PartRenderer.lens(poseStack, buffers, type.name() + "/lens", lightRgb, intensity, packedLight);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(DirectionalLightBlockEntity light) {
        // Returning true keeps the renderer running when the block itself is off screen, so a beam
        // reaching into view is still drawn.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(DirectionalLightBlockEntity light) {
        double reach = BeamTrace.range(light.beam().shape());
        Vec3 centre = Vec3.atCenterOf(light.getBlockPos());
        // With a head() present the box is a cube of half-size reach around the block centre,
        // covering any aim; otherwise it spans the block and the segment from the beam origin to
        // origin plus direction times reach, padded by a fifth of reach, e.g. 6 for a reach of 30.
        if (light.head() != null) {
            return new AABB(centre, centre).inflate(reach);
        }
        Vec3 tip = light.beamOrigin();
        AABB beamReach = new AABB(tip, tip.add(light.beamDirection().scale(reach)));
        return new AABB(light.getBlockPos()).minmax(beamReach).inflate(reach * 0.2);
    }

    @Override
    public int getViewDistance() {
        // View distance is 128 blocks.
        return 128;
    }
}
