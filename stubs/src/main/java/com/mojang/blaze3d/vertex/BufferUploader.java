// Stand-in for Blaze3D's BufferUploader (com.mojang.blaze3d.vertex), for building and running Lightworks without the game.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * Where meshes are "drawn": with no GL context, each draw is kept, with what it was drawn as
 * (the render type, or the shader for an immediate draw) and the render state at that moment.
 */
public final class BufferUploader {
    private static final List<Draw> DRAWN = new ArrayList<>();

    private BufferUploader() {
    }

    public static void drawWithShader(MeshData mesh) {
        ShaderInstance shader = RenderSystem.getShader();
        draw("shader " + (shader == null ? "none" : shader.getName()), mesh);
    }

    /** Records a mesh drawn as {@code what}; render types draw through here with their name. */
    public static void draw(String what, MeshData mesh) {
        DRAWN.add(new Draw(what, RenderSystem.describeState(), mesh));
    }

    /** Every draw since the last {@link #clear}. */
    public static List<Draw> drawn() {
        return List.copyOf(DRAWN);
    }

    public static void clear() {
        DRAWN.clear();
    }

    public record Draw(String what, String state, MeshData mesh) {
    }
}
