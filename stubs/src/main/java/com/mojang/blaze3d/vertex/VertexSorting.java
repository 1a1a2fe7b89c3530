// Stand-in for Blaze3D's VertexSorting (com.mojang.blaze3d.vertex), for building and running Lightworks without the game.
package com.mojang.blaze3d.vertex;

/** How translucent quads are ordered on upload; named, since nothing is uploaded here. */
public record VertexSorting(String name) {
    public static final VertexSorting DISTANCE_TO_ORIGIN = new VertexSorting("distance_to_origin");
    public static final VertexSorting ORTHOGRAPHIC_Z = new VertexSorting("orthographic_z");
}
