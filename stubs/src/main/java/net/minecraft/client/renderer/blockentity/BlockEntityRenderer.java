// Stand-in for Minecraft's BlockEntityRenderer (net.minecraft.client.renderer.blockentity), for building and running Lightworks without the game.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Draws one kind of block entity each frame, in block-local coordinates. */
public interface BlockEntityRenderer<T extends BlockEntity> {

    void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                int packedOverlay);

    default boolean shouldRenderOffScreen(T blockEntity) {
        return false;
    }

    default int getViewDistance() {
        return 64;
    }

    default boolean shouldRender(T blockEntity, Vec3 cameraPos) {
        return Vec3.atCenterOf(blockEntity.getBlockPos()).closerThan(cameraPos, getViewDistance());
    }

    /** The box that must be in view for the block entity to be drawn (NeoForge's extension). */
    default AABB getRenderBoundingBox(T blockEntity) {
        return new AABB(blockEntity.getBlockPos());
    }
}
