// Stand-in for Minecraft's EntityRenderer (net.minecraft.client.renderer.entity), for building and running Lightworks without the game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity, with the pose stack at the entity's feet. */
public abstract class EntityRenderer<T extends Entity> {

    public abstract void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                                MultiBufferSource buffer, int packedLight);
}
