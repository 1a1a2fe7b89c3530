/*
 * Draws and reports Lightworks beams for debugging. Each frame it traces every beam from
 * ClientBeams up to RANGE blocks and outlines where it stops. The debug text adds global status
 * lines, plus aim, origin and hit details for a directional light under the crosshair. Both
 * handlers trace with the same BeamTrace.trace call, so the drawn line and the text readout agree
 * on where a beam lands.
 */
package com.torlanex.lightworks.debug;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.LightworksConfig;
import com.torlanex.lightworks.compat.DynamicLights;
import com.torlanex.lightworks.content.directional.DirectionalLightBlockEntity;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.light.BeamSource;
import com.torlanex.lightworks.light.BeamTrace;
import com.torlanex.lightworks.light.ClientBeams;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * F3-only diagnostics for working out why a beam does or does not light a block: it draws
 * every tracked beam out to where it lands, and the overlay reports the beam and target of
 * whatever directional light you are looking at.
 */
@EventBusSubscriber(modid = "lightworks", value = Dist.CLIENT)
public final class BeamDebugRenderer {
    /**
     * The trace length in blocks for both the drawn lines and the text readout; the overlay prints
     * it as "48" through %.0f.
     */
    private static final double RANGE = 48;
    /**
     * Stored squared so it compares directly with distanceToSqr; beams whose origin is more than
     * 96 blocks from the camera (9216 squared) are skipped.
     */
    private static final double MAX_VIEW_DISTANCE_SQR = 96 * 96;

    private BeamDebugRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // The stage check matters because this event fires once per render stage, so without it
        // the lines would be drawn several times a frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || mc.level == null
                || mc.player == null || !mc.getDebugOverlay().showDebugScreen() || !LightworksClientConfig.debugOverlay()) {
            return;
        }

        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);

        poseStack.pushPose();
        // Shifting by the negative camera position lets the beam origin and hit end be given as
        // raw world coordinates.
        poseStack.translate(-camera.x, -camera.y, -camera.z);
        for (BeamSource light : ClientBeams.snapshot()) {
            // The render pose uses partialTick so lines on moving hosts follow the interpolated
            // frame position, not the last tick.
            BeamPose beam = light.renderBeam(partialTick);
            if (beam.origin().distanceToSqr(camera) > MAX_VIEW_DISTANCE_SQR) {
                continue;
            }
            BeamTrace.Hit hit = BeamTrace.trace(mc.level, beam.origin(), beam.direction(), RANGE);
            line(poseStack, lines, beam.origin(), hit.end(), 1, 0.85f, 0.2f);
            if (hit.block() != null) {
                // Inflating by 0.002 puts the outline just outside the block's faces so it does
                // not flicker against them.
                LevelRenderer.renderLineBox(poseStack, lines, new AABB(hit.block()).inflate(0.002), 1, 0.4f, 0.1f, 1);
            }
        }
        poseStack.popPose();
        // Flushes the lines batch right away, so the lines buffered above are drawn in this stage.
        buffers.endBatch(RenderType.lines());
    }

    @SubscribeEvent
    public static void onDebugText(CustomizeGuiOverlayEvent.DebugText event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !LightworksClientConfig.debugOverlay()) {
            return;
        }
        // The empty line separates the Lightworks lines from the rest of the right-hand column.
        event.getRight().add("");
        event.getRight().add("[Lightworks] beams tracked: " + ClientBeams.count());
        event.getRight().add("Server light blocks: " + (LightworksConfig.serverLightBlocks() ? "on" : "off"));
        event.getRight().add(DynamicLights.status());

        if (!(mc.hitResult instanceof BlockHitResult target) || target.getType() != HitResult.Type.BLOCK) {
            return;
        }
        BlockEntity be = mc.level.getBlockEntity(target.getBlockPos());
        if (!(be instanceof DirectionalLightBlockEntity light)) {
            return;
        }

        // The readout uses the tick pose rather than an interpolated render pose, so origin and
        // hit are the logical values.
        BeamPose beam = light.tickBeam();
        BeamTrace.Hit hit = BeamTrace.trace(mc.level, beam.origin(), beam.direction(), RANGE);
        event.getRight().add(String.format("Beam %s, aim %s, brightness %d, from %s%s",
                light.mountFacing().getSerializedName(), light.aim(), light.brightness(),
                format(beam.origin()), beam.moving() ? " (on vehicle)" : ""));
        event.getRight().add(hit.block() == null
                ? String.format("No hit within %.0f blocks", RANGE)
                : String.format("Hits %s at %.2f blocks, block light %d",
                        shortPos(hit.block()), hit.distance(), lightInFrontOf(mc, hit, beam.direction())));
    }

    /** Reads the air block the beam ends in front of, where it lands on a surface. */
    private static int lightInFrontOf(Minecraft mc, BeamTrace.Hit hit, Vec3 direction) {
        // The direction is normalised, so the step back is always half a block: a beam pointing
        // straight down that ends on a floor at y 64.0 steps back to y 64.5 and reads the air
        // block at y 64.
        BlockPos air = BlockPos.containing(hit.end().subtract(direction.normalize().scale(0.5)));
        return mc.level.getBrightness(LightLayer.BLOCK, air);
    }

    private static void line(PoseStack poseStack, VertexConsumer lines, Vec3 from, Vec3 to,
                             float r, float g, float b) {
        PoseStack.Pose pose = poseStack.last();
        // Both vertices carry the segment's direction as their normal, which the lines render type
        // uses to orient the line.
        Vec3 normal = to.subtract(from).normalize();
        lines.addVertex(pose, (float)from.x, (float)from.y, (float)from.z).setColor(r, g, b, 1)
                .setNormal(pose, (float)normal.x, (float)normal.y, (float)normal.z);
        lines.addVertex(pose, (float)to.x, (float)to.y, (float)to.z).setColor(r, g, b, 1)
                .setNormal(pose, (float)normal.x, (float)normal.y, (float)normal.z);
    }

    private static String format(Vec3 v) {
        return String.format("%.2f, %.2f, %.2f", v.x, v.y, v.z);
    }

    private static String shortPos(BlockPos pos) {
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }
}
