// Stand-in for Catnip's SuperByteBuffer (net.createmod.catnip.render), for building and running Lightworks without the game.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * A model's quads, ready to draw: transforms and light are set per draw and reset by
 * {@link #renderInto}.
 */
public class SuperByteBuffer {

    /** Per vertex: x, y, z (block units), then the normal; four vertices a quad. */
    private final float[] vertices;
    private final Matrix4f transforms = new Matrix4f();
    private int light = 0xF000F0;

    public SuperByteBuffer(float[] vertices) {
        this.vertices = vertices;
    }

    /** Turns by {@code radians} about the axis through the block centre (right-handed). */
    public SuperByteBuffer rotateCentered(float radians, Direction.Axis axis) {
        transforms.translate(.5f, .5f, .5f);
        switch (axis) {
            case X -> transforms.rotateX(radians);
            case Y -> transforms.rotateY(radians);
            case Z -> transforms.rotateZ(radians);
        }
        transforms.translate(-.5f, -.5f, -.5f);
        return this;
    }

    public SuperByteBuffer light(int packedLight) {
        this.light = packedLight;
        return this;
    }

    /** Writes the quads, posed by the stack and this buffer's transforms, then resets the transforms. */
    public void renderInto(PoseStack poseStack, VertexConsumer consumer) {
        Matrix4f pose = new Matrix4f(poseStack.last().pose()).mul(transforms);
        Matrix3f normal = new Matrix3f(poseStack.last().normal()).mul(new Matrix3f(transforms).invert().transpose());
        Vector3f p = new Vector3f();
        Vector3f n = new Vector3f();
        for (int i = 0; i < vertices.length; i += 6) {
            pose.transformPosition(vertices[i], vertices[i + 1], vertices[i + 2], p);
            normal.transform(vertices[i + 3], vertices[i + 4], vertices[i + 5], n).normalize();
            consumer.addVertex(p.x, p.y, p.z)
                .setColor(255, 255, 255, 255)
                .setUv(0, 0)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(n.x, n.y, n.z);
        }
        transforms.identity();
        light = 0xF000F0;
    }
}
