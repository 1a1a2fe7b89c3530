package com.torlanex.lightworks.light;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.beam.BeamFrame;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.host.BeamPose;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector3f;

/**
 * Faint additive glow over the whole screen while the camera is inside a beam's cone.
 */
@EventBusSubscriber(modid = "lightworks", value = Dist.CLIENT)
public final class InsideHaze {
    /** Ceiling of the glow, even when every beam is pointed at the camera. */
    private static final float MAX = 0.07f;

    /** Fraction of the cone's half-width where the glow starts fading out. */
    private static final double EDGE_START = 0.55;

    /** How much a beam pointed away from the camera still colours the air. */
    private static final float AWAY = 0.55f;

    /** Colour used for untinted beams. */
    private static final int WHITE = 0xFFF4DC;

    private InsideHaze() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // While LateBeams is active it draws the glow itself.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL && !LateBeams.active()) {
            // The haze is drawn here only while the late re-draw is off, so it is never drawn
            // twice in one frame.
            drawSafely(event.getCamera(), event.getPartialTick().getGameTimeDeltaPartialTick(false));
        }
    }

    /** Draws the glow, reporting any failure to ClientSafety. */
    static void drawSafely(Camera camera, float partialTick) {
        // A feature that ClientSafety has marked as failing is skipped; any runtime failure in
        // draw is reported under the same name.
        if (ClientSafety.works(ClientSafety.BEAMS) && LightworksClientConfig.insideHaze()) {
            try {
                draw(camera, partialTick);
            } catch (RuntimeException e) {
                ClientSafety.failed(ClientSafety.BEAMS, e);
            }
        }
    }

    private static void draw(Camera camera, float partialTick) {
        Vec3 eye = camera.getPosition();
        // View direction, to weigh beams by how much they point at the camera.
        Vector3f look = camera.getLookVector();
        float day = BeamVisual.daylight();
        float alpha = LightworksClientConfig.beamAlpha();

        // Contributions from every beam add up per channel, so overlapping beams brighten the haze
        // until the clamp below.
        float red = 0, green = 0, blue = 0;
        for (BeamSource source : ClientBeams.snapshot()) {
            ClientBeam beam = source.beam();
            // Previews are not real lights.
            if (beam.preview() || beam.brightness() <= 0 || beam.length() <= 0.0) continue;

            float amount = inside(source.renderBeam(partialTick), beam, eye);
            if (amount <= 0f) continue;

            // Beams pointing toward the camera glow more than those pointing away.
            float toLamp = Math.max(0f, -look.dot(direction(source.renderBeam(partialTick))));
            // Worked numbers: with brightness 15, toLamp 0 and no daylight, amount is scaled by
            // alpha * 0.55; toLamp 1 gives alpha * 1. Full daylight on a fully sky-exposed beam
            // halves either.
            amount *= alpha * beam.brightness() / 15f
                    * (AWAY + (1 - AWAY) * toLamp)
                    * (1f - 0.5f * day * beam.skyExposure());
            // An untinted beam lights the air white; dyed beams use their tint.
            int rgb = beam.tintRgb() < 0 ? WHITE : beam.tintRgb();
            // The shifts split 0xRRGGBB into channels, e.g. 0x336699 gives 0x33, 0x66 and 0x99,
            // each divided by 255.
            red += amount * BeamVisual.mix((rgb >> 16 & 255) / 255f);
            green += amount * BeamVisual.mix((rgb >> 8 & 255) / 255f);
            blue += amount * BeamVisual.mix((rgb & 255) / 255f);
        }

        // Each channel sum is capped at 1 and then scaled to MAX, so a sum of 2.4 gives 0.07 and a
        // sum of 0.5 gives 0.035.
        red = Math.min(red, 1f) * MAX;
        green = Math.min(green, 1f) * MAX;
        blue = Math.min(blue, 1f) * MAX;
        // A combined glow under 0.003 skips the full-screen pass entirely.
        if (red + green + blue > 0.003f) fill(red, green, blue);
    }

    /** Float copy of the pose direction. */
    private static Vector3f direction(BeamPose pose) {
        Vec3 d = pose.direction();
        return new Vector3f((float) d.x, (float) d.y, (float) d.z);
    }

    /**
     * How far the camera is inside the beam, 0 = at the edge / outside, 1 = on the axis near
     * the lens.
     */
    private static float inside(BeamPose pose, ClientBeam beam, Vec3 eye) {
        Vec3 axis = pose.direction();
        Vec3 from = eye.subtract(pose.origin());
        // along is the projection onto the axis. The camera must lie between the lens and
        // beam.length(), or the result is 0.
        double along = from.dot(axis);
        if (along <= 0 || along >= beam.length()) return 0;

        ConeFalloff cone = beam.shape();
        double[] side = BeamFrame.side(axis.x, axis.y, axis.z, pose.sideHint());
        double[] up = BeamFrame.up(axis.x, axis.y, axis.z, side);
        double edge = Math.tan(BeamTrace.visibleHalfAngle(cone));
        // The half-width grows linearly from the lens: lensHalf 0.5, along 10 and tan 0.2 give
        // 2.5.
        double half = beam.lensHalf() + along * edge;
        // st and su are the camera's distances from the axis along the side and up directions.
        double st = Math.abs(from.x * side[0] + from.y * side[1] + from.z * side[2]);
        double su = Math.abs(from.x * up[0] + from.y * up[1] + from.z * up[2]);

        // Rectangular beams reach further along their wide axis, so take the larger normalised
        // distance.
        double d = Math.max(st, su) / half;
        if (d >= 1) return 0;
        // Wide cones glow less than narrow ones.
        double visible = BeamVisual.NARROW_SPREAD / edge;
        double footprint = Math.min(1, Math.sqrt(visible));
        // Fade with the beam's own falloff along its axis.
        double falloff = cone.onAxis(along) / cone.onAxis(0.001);
        // The glow is full up to d = 0.55 and fades to 0 at d = 1 through a smoothstep; d = 0.775
        // gives smooth 0.5 and a result of 0.5.
        double smooth = 1 - Mth.clamp((d - EDGE_START) / (1 - EDGE_START), 0, 1);
        return (float) (smooth * smooth * (3 - 2 * smooth) * footprint * falloff);
    }

    private static void fill(float red, float green, float blue) {
        // A private identity projection, so the quad covers exactly the screen.
        Matrix4f before = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting sorting = RenderSystem.getVertexSorting();
        Matrix4fStack view = RenderSystem.getModelViewStack();
        view.pushMatrix();
        view.identity();
        RenderSystem.applyModelViewMatrix();
        // With identity matrices, vertex coordinates ±1 are the clip-space corners of the screen.
        RenderSystem.setProjectionMatrix(new Matrix4f(), VertexSorting.ORTHOGRAPHIC_Z);
        // No depth test or depth write, so the quad covers everything and leaves the depth buffer
        // as it was.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        // ONE/ONE blending is purely additive: the haze can only brighten the frame, and the
        // vertex alpha has no effect.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        try {
            BufferBuilder buffer = Tesselator.getInstance()
                    .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
            buffer.addVertex(-1, -1, 0).setColor(red, green, blue, 1f);
            buffer.addVertex(1, -1, 0).setColor(red, green, blue, 1f);
            buffer.addVertex(1, 1, 0).setColor(red, green, blue, 1f);
            buffer.addVertex(-1, 1, 0).setColor(red, green, blue, 1f);
            MeshData quad = buffer.build();
            // The draw is skipped when build returns null.
            if (quad != null) BufferUploader.drawWithShader(quad);
        } finally {
            // The state is restored even when the draw throws, so later passes see default
            // blending and depth.
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.setProjectionMatrix(before, sorting);
            view.popMatrix();
            RenderSystem.applyModelViewMatrix();
        }
    }
}
