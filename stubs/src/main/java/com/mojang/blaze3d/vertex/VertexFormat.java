// Stand-in for Blaze3D's VertexFormat (com.mojang.blaze3d.vertex), for building and running Lightworks without the game.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** A named vertex layout: the attributes each vertex carries. */
public record VertexFormat(String name, List<String> elements) {

    public enum Mode {
        LINES, QUADS
    }
}
