// Stand-in for Blaze3D's VertexConsumer (com.mojang.blaze3d.vertex), for building and running Lightworks without the game.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Takes vertices one attribute at a time: addVertex starts a vertex, the setters fill it in. */
public interface VertexConsumer {

    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return setColor((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
    }

    default VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }

    default VertexConsumer setLight(int packedLight) {
        return setUv2(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
    }

    default VertexConsumer setOverlay(int packedOverlay) {
        return setUv1(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
    }

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f at = pose.transformPosition(x, y, z, new Vector3f());
        return addVertex(at.x, at.y, at.z);
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return addVertex(pose.pose(), x, y, z);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f normal = pose.normal().transform(x, y, z, new Vector3f()).normalize();
        return setNormal(normal.x, normal.y, normal.z);
    }

    /** Adds the quad's four corners, posed, with one colour, light and overlay for all of them. */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha,
                             int packedLight, int packedOverlay) {
        // Each corner is read as plain floats, with x, y, z and then u, v, every BakedQuad.STRIDE
        // entries; vanilla packs each corner into the quad's int vertex data instead.
        float[] vertices = quad.getVertices();
        Vector3f normal = quad.getDirection().step();
        for (int i = 0; i < vertices.length; i += BakedQuad.STRIDE) {
            addVertex(pose, vertices[i], vertices[i + 1], vertices[i + 2]);
            setColor(red, green, blue, alpha);
            setUv(vertices[i + 3], vertices[i + 4]);
            setOverlay(packedOverlay);
            setLight(packedLight);
            setNormal(pose, normal.x, normal.y, normal.z);
        }
    }
}
