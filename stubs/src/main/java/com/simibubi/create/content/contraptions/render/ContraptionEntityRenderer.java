// Stand-in for Create's ContraptionEntityRenderer (com.simibubi.create.content.contraptions.render), for building and running Lightworks without the game.
package com.simibubi.create.content.contraptions.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;

/** Draws a contraption entity: the movement behaviours of its blocks. */
public class ContraptionEntityRenderer extends EntityRenderer<AbstractContraptionEntity> {

    @Override
    public void render(AbstractContraptionEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
        MultiBufferSource buffer, int packedLight) {
        entity.renderActors(poseStack, buffer, partialTick);
    }
}
