// Stand-in for Minecraft's LevelRenderer (net.minecraft.client.renderer), for building and running Lightworks without the game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

/**
 * Draws the level for a frame: the entities that have a renderer (players with their layers), then every
 * block entity that has a renderer and is in view, posting the render stage events around them.
 * Terrain is not drawn.
 */
public class LevelRenderer {
    private final Minecraft minecraft;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The packed block and sky light at pos, as vertices carry it. */
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        // Only the level's two brightness values are packed here, unlike Minecraft, which returns
        // full brightness for emissive block states and raises the block light to the state's own
        // light emission.
        return LightTexture.pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }

    /** The twelve edges of the box, as lines. */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green,
                                     float blue, float alpha) {
        float[] x = {(float) box.minX, (float) box.maxX};
        float[] y = {(float) box.minY, (float) box.maxY};
        float[] z = {(float) box.minZ, (float) box.maxZ};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                line(poseStack, consumer, x[0], y[a], z[b], x[1], y[a], z[b], red, green, blue, alpha);
                line(poseStack, consumer, x[a], y[0], z[b], x[a], y[1], z[b], red, green, blue, alpha);
                line(poseStack, consumer, x[a], y[b], z[0], x[a], y[b], z[1], red, green, blue, alpha);
            }
        }
    }

    private static void line(PoseStack poseStack, VertexConsumer consumer, float x1, float y1, float z1, float x2,
                             float y2, float z2, float red, float green, float blue, float alpha) {
        PoseStack.Pose pose = poseStack.last();
        float nx = Math.signum(x2 - x1), ny = Math.signum(y2 - y1), nz = Math.signum(z2 - z1);
        consumer.addVertex(pose, x1, y1, z1).setColor(red, green, blue, alpha).setNormal(pose, nx, ny, nz);
        consumer.addVertex(pose, x2, y2, z2).setColor(red, green, blue, alpha).setNormal(pose, nx, ny, nz);
    }

    /** Draws the level as seen by the camera, with the frame's view and projection matrices. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderLevel(DeltaTracker deltaTracker, Camera camera, Matrix4f modelView, Matrix4f projection) {
        ClientLevel level = minecraft.level;
        if (renderers == null) {
            renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
        }
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        Vec3 eye = camera.getPosition();
        FrustumIntersection frustum = new FrustumIntersection(new Matrix4f(projection).mul(modelView));
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        PoseStack poseStack = new PoseStack();
        RenderSystem.getModelViewStack().pushMatrix().mul(modelView);
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setProjectionMatrix(projection, VertexSorting.DISTANCE_TO_ORIGIN);

        // Only five stages are posted, with no sky, terrain, translucency, particles or weather
        // drawn between them, unlike NeoForge's renderer, which also posts stages such as after
        // solid and translucent blocks.
        stage(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack, modelView, projection, deltaTracker, camera);

        for (Entity entity : level.entitiesForRendering()) {
            EntityRenderer renderer = minecraft.getEntityRenderDispatcher().getRenderer(entity);
            // Entities are not culled here by frustum or distance, unlike Minecraft, which skips
            // entities whose bounding box is out of view.
            if (renderer == null || entity == camera.getEntity() && !camera.isDetached() || entity.isSpectator()) {
                continue;
            }
            poseStack.pushPose();
            poseStack.translate(Mth.lerp(partialTick, entity.xo, entity.getX()) - eye.x,
                    Mth.lerp(partialTick, entity.yo, entity.getY()) - eye.y, Mth.lerp(partialTick, entity.zo, entity.getZ()) - eye.z);
            renderer.render(entity, entity.getViewYRot(partialTick), partialTick, poseStack, buffers,
                    getLightColor(level, BlockPos.containing(entity.getEyePosition())));
            poseStack.popPose();
        }
        buffers.endBatch();
        stage(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, modelView, projection, deltaTracker, camera);

        for (BlockEntity blockEntity : level.blockEntities()) {
            BlockEntityRenderer renderer = renderers.get(blockEntity.getType());
            if (renderer == null || blockEntity.isRemoved() || !renderer.shouldRender(blockEntity, eye)) {
                continue;
            }
            AABB box = renderer.getRenderBoundingBox(blockEntity);
            if (!frustum.testAab((float) (box.minX - eye.x), (float) (box.minY - eye.y), (float) (box.minZ - eye.z),
                    (float) (box.maxX - eye.x), (float) (box.maxY - eye.y), (float) (box.maxZ - eye.z))) {
                continue;
            }
            BlockPos pos = blockEntity.getBlockPos();
            poseStack.pushPose();
            poseStack.translate(pos.getX() - eye.x, pos.getY() - eye.y, pos.getZ() - eye.z);
            renderer.render(blockEntity, partialTick, poseStack, buffers, getLightColor(level, pos), OverlayTexture.NO_OVERLAY);
            poseStack.popPose();
        }
        buffers.endBatch();
        stage(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, poseStack, modelView, projection, deltaTracker, camera);
        stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, modelView, projection, deltaTracker, camera);
        buffers.endBatch();
        stage(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, modelView, projection, deltaTracker, camera);
        buffers.endBatch();

        RenderSystem.getModelViewStack().popMatrix();
        RenderSystem.applyModelViewMatrix();
    }

    private void stage(RenderLevelStageEvent.Stage stage, PoseStack poseStack, Matrix4f modelView, Matrix4f projection,
                       DeltaTracker deltaTracker, Camera camera) {
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, modelView, projection, deltaTracker, camera));
    }
}
