// Stand-in for Catnip's SuperRenderTypeBuffer (net.createmod.catnip.render), for building and running Lightworks without the game.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/** Buffers in phases: the usual one ({@link #getBuffer}) and late geometry drawn after it. */
public interface SuperRenderTypeBuffer extends MultiBufferSource {

    VertexConsumer getLateBuffer(RenderType type);
}
