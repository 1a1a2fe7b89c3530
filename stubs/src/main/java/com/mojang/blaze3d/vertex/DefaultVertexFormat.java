// Stand-in for Blaze3D's DefaultVertexFormat (com.mojang.blaze3d.vertex), for building and running Lightworks without the game.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * Formats here are only a name and a list of attribute names; Blaze3D's formats hold typed
 * elements with byte sizes and offsets.
 */
public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color", List.of("position", "color"));
    public static final VertexFormat POSITION_COLOR_NORMAL =
            new VertexFormat("position_color_normal", List.of("position", "color", "normal"));
    public static final VertexFormat BLOCK =
            new VertexFormat("block", List.of("position", "color", "uv0", "uv2", "normal"));
    public static final VertexFormat NEW_ENTITY =
            new VertexFormat("new_entity", List.of("position", "color", "uv0", "uv1", "uv2", "normal"));
    public static final VertexFormat PARTICLE = new VertexFormat("particle", List.of("position", "uv0", "color", "uv2"));

    private DefaultVertexFormat() {
    }
}
