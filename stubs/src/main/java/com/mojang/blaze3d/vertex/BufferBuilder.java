// Stand-in for Blaze3D's BufferBuilder (com.mojang.blaze3d.vertex), for building and running Lightworks without the game.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Records the vertices written to it; build hands them over as MeshData. */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<MeshData.Vertex> vertices = new ArrayList<>();
    private MeshData.Vertex current;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        current = new MeshData.Vertex(x, y, z);
        vertices.add(current);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        current.colour = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        current.overlay = u & 0xFFFF | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        current.light = u & 0xFFFF | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        current.normalX = x;
        current.normalY = y;
        current.normalZ = z;
        return this;
    }

    /** The finished mesh, or null when nothing was added; the builder is empty again afterwards. */
    @Nullable
    public MeshData build() {
        if (vertices.isEmpty()) {
            return null;
        }
        MeshData mesh = new MeshData(format, mode, vertices);
        vertices.clear();
        current = null;
        return mesh;
    }
}
