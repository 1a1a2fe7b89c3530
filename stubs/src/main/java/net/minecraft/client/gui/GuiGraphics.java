// Stand-in for Minecraft's GuiGraphics (net.minecraft.client.gui), for building and running Lightworks without the game.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

/** Draws the 2D interface in screen pixels, into the gui render type of the given buffers. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;

    public GuiGraphics(MultiBufferSource.BufferSource buffers) {
        this.buffers = buffers;
    }

    public PoseStack pose() {
        return pose;
    }

    /** A flat rectangle of one ARGB colour, corners in either order. */
    public void fill(int x1, int y1, int x2, int y2, int colour) {
        Matrix4f matrix = pose.last().pose();
        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        int minY = Math.min(y1, y2);
        int maxY = Math.max(y1, y2);
        VertexConsumer out = buffers.getBuffer(RenderType.gui());
        out.addVertex(matrix, minX, minY, 0).setColor(colour);
        out.addVertex(matrix, minX, maxY, 0).setColor(colour);
        out.addVertex(matrix, maxX, maxY, 0).setColor(colour);
        out.addVertex(matrix, maxX, minY, 0).setColor(colour);
    }

    /** Draws what was filled so far. */
    public void flush() {
        buffers.endBatch(RenderType.gui());
    }
}
