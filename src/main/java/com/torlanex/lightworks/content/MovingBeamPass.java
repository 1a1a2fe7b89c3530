/*
 * At the after-block-entities stage of each client level render, walks a snapshot of the client
 * beam sources and draws each moving and carried beam at its pose for the current partial tick. A
 * source is skipped when it belongs to another level, reports itself gone, or has a beam length of
 * zero or less; a carried beam that does not show its beam is skipped too. All drawing shares the
 * game's buffer source, which is flushed once, and only when at least one beam was drawn.
 */
package com.torlanex.lightworks.content;

import com.torlanex.lightworks.content.carried.CarriedBeam;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.light.BeamSource;
import com.torlanex.lightworks.light.BeamVisual;
import com.torlanex.lightworks.light.ClientBeams;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Draws {@link MovingBeam}s and carried beams once per frame, after the block entities.
 */
@EventBusSubscriber(modid = "lightworks", value = Dist.CLIENT)
public final class MovingBeamPass {

    private MovingBeamPass() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per stage, so filtering to one stage keeps each beam from being
        // drawn several times a frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // Passed to each source's renderBeam so the pose is worked out for this point within the
        // tick.
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 camera = event.getCamera().getPosition();
        PoseStack poses = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        // Every beam drawn goes into the same buffers, flushed once below.
        boolean drewAny = false;
        // Sources of any other kind in the snapshot are not drawn here.
        for (BeamSource beam : ClientBeams.snapshot()) {
            if (beam instanceof MovingBeam movingBeam) {
                // Level is compared by identity with the client's current level, so beams left
                // over from a previous world are not drawn.
                if (movingBeam.level() != mc.level
                        || movingBeam.isGone()
                        || movingBeam.beam().length() <= 0) continue;
                BeamPose pose = movingBeam.renderBeam(partialTick);
                BeamVisual.renderInWorld(poses, buffers, camera, pose.origin(), pose.direction(),
                        movingBeam.beam(), movingBeam.rgb());
                drewAny = true;
            } else if (beam instanceof CarriedBeam carriedBeam) {
                if (carriedBeam.level() != mc.level
                        || carriedBeam.isGone()
                        || carriedBeam.beam().length() <= 0) continue;
                if (!carriedBeam.showsBeam()) continue;
                BeamPose pose = carriedBeam.renderBeam(partialTick);
                BeamVisual.renderInWorld(poses, buffers, camera, pose.origin(), pose.direction(),
                        carriedBeam.beam(), carriedBeam.rgb());
                drewAny = true;
            }
        }

        // Frames with no beams skip the flush entirely.
        if (drewAny) BeamVisual.flush(buffers);
    }
}
