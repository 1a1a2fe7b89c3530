package com.torlanex.lightworks.light;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.compat.Shaders;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector3f;

/**
 * Records beams during the level pass while a shader pack is in use and draws them again later
 * onto the main render target.
 */
@EventBusSubscriber(modid = "lightworks", value = Dist.CLIENT)
public final class LateBeams {
    /** One beam captured during the level pass, with the pose it was drawn with. */
    private record Recorded(Matrix4f pose, Vector3f lens, Vector3f axis, ClientBeam beam, int rgb) {}

    /**
     * Cleared at AFTER_SKY each frame and after every replay, so beams never carry over between
     * frames.
     */
    private static final List<Recorded> FRAME = new ArrayList<>();

    /** The camera matrices of this frame, saved after the sky is drawn. */
    private static final Matrix4f MODEL_VIEW = new Matrix4f();
    private static final Matrix4f PROJECTION = new Matrix4f();
    /**
     * Stays false until the first AFTER_SKY; drawRecorded draws nothing before then.
     */
    private static boolean haveMatrices;
    private static Vec3 camera = Vec3.ZERO;
    private static float partialTick;

    /** True while {@link #drawRecorded()} is running. */
    private static boolean drawing;
    /** True once {@link #drawRecorded()} has run on any frame. */
    private static boolean hookSeen;

    private LateBeams() {}

    /** The re-draw is used only while a shader pack is in use and the config allows it. */
    public static boolean active() {
        // hookSeen keeps this false until drawRecorded has been called at least once, so beams use
        // the normal path while nothing calls the replay.
        return hookSeen && Shaders.inUse() && LightworksClientConfig.beamsAfterShaderPack();
    }

    /** True while level-pass beams should be recorded. */
    static boolean capturing() {
        // Excluding the replay itself stops beams drawn by drawRecorded from being recorded into
        // FRAME again.
        return !drawing && active();
    }

    /** True only while {@link #drawRecorded()} is running. */
    public static boolean drawing() {
        return drawing;
    }

    static void record(PoseStack poseStack, Vector3f lens, Vector3f axis, ClientBeam beam, int rgb) {
        // Copies are stored, so later changes to the caller's pose stack or vectors do not alter
        // the record.
        FRAME.add(new Recorded(new Matrix4f(poseStack.last().pose()), new Vector3f(lens), new Vector3f(axis), beam, rgb));
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Depth is saved after block entities and put back before the replay, so replayed beams
        // are depth-tested against the solid world.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES && active()) {
            // Keep the depth of the solid world drawn so far.
            SolidDepth.take(Minecraft.getInstance().getMainRenderTarget());
            return;
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        FRAME.clear();
        MODEL_VIEW.set(event.getModelViewMatrix());
        PROJECTION.set(event.getProjectionMatrix());
        camera = event.getCamera().getPosition();
        partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        haveMatrices = true;
    }

    /**
     * Replays this frame's recorded beams onto the main render target.
     */
    public static void drawRecorded() {
        hookSeen = true;
        // FRAME is cleared even when nothing is drawn, so it cannot grow across frames.
        if (!haveMatrices || !active()) {
            FRAME.clear();
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Set before drawing so capturing() is false for every beam rendered below.
        drawing = true;
        // Paired with restoreProjectionMatrix and popMatrix in the finally block; the push and pop
        // must stay balanced.
        RenderSystem.backupProjectionMatrix();
        Matrix4fStack view = RenderSystem.getModelViewStack();
        view.pushMatrix();
        try {
            // Reapply the camera matrices saved after the sky.
            RenderSystem.setProjectionMatrix(new Matrix4f(PROJECTION), VertexSorting.DISTANCE_TO_ORIGIN);
            view.identity().mul(MODEL_VIEW);
            RenderSystem.applyModelViewMatrix();

            mc.getMainRenderTarget().bindWrite(false);
            // The stack is empty, so this draws in the world's own coordinates.
            ProjectedTint.drawSafely(camera, new PoseStack(), partialTick);
            SolidDepth.putBack(mc.getMainRenderTarget());
            MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
            PoseStack poseStack = new PoseStack();
            for (Recorded recorded : FRAME) {
                // One PoseStack is reused; only its last pose matrix is replaced per beam.
                poseStack.last().pose().set(recorded.pose());
                BeamVisual.render(poseStack, buffers, recorded.lens(), recorded.axis(), recorded.beam(), recorded.rgb());
            }
            // Flush before the matrices are restored.
            BeamVisual.flush(buffers);
            // The haze comes last, after the beams are flushed. While the replay is active, this
            // is the only place it is drawn.
            InsideHaze.drawSafely(mc.gameRenderer.getMainCamera(), partialTick);
        } finally {
            view.popMatrix();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.restoreProjectionMatrix();
            // Reset in finally, so a failure during the replay does not leave recording switched
            // off.
            drawing = false;
            FRAME.clear();
        }
    }
}
