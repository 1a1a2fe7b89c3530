// Stand-in for Blaze3D's MeshData (com.mojang.blaze3d.vertex), for building and running Lightworks without the game.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** The vertices a BufferBuilder finished, ready to draw. */
public final class MeshData {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final List<Vertex> vertices;

    MeshData(VertexFormat format, VertexFormat.Mode mode, List<Vertex> vertices) {
        this.format = format;
        this.mode = mode;
        this.vertices = List.copyOf(vertices);
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    public int vertexCount() {
        return vertices.size();
    }

    /** One vertex: its position as given (already posed), colour (ARGB), uv, packed overlay and light, normal. */
    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public int colour = 0xFFFFFFFF;
        public float u;
        public float v;
        public int overlay;
        public int light;
        public float normalX;
        public float normalY;
        public float normalZ;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
