// Stand-in for Blaze3D's RenderSystem (com.mojang.blaze3d.systems), for building and running Lightworks without the game.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * The render state the draw calls run under: blending, depth, culling, the shader and the
 * matrices. Nothing reaches a GPU; the state is kept so that each recorded draw can tell what it
 * was drawn with.
 */
public final class RenderSystem {
    private static boolean blend;
    private static GlStateManager.SourceFactor blendSource = GlStateManager.SourceFactor.SRC_ALPHA;
    private static GlStateManager.DestFactor blendDest = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;
    private static boolean depthTest = true;
    private static boolean depthMask = true;
    private static boolean colorMask = true;
    private static boolean cull = true;
    @Nullable
    private static Supplier<ShaderInstance> shader;
    private static Matrix4f projection = new Matrix4f();
    private static Matrix4f savedProjection = new Matrix4f();
    private static VertexSorting sorting = VertexSorting.DISTANCE_TO_ORIGIN;
    private static VertexSorting savedSorting = VertexSorting.DISTANCE_TO_ORIGIN;
    private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);
    private static final Matrix4f MODEL_VIEW = new Matrix4f();

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
        blendSource = source;
        blendDest = dest;
    }

    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean write) {
        depthMask = write;
    }

    /**
     * Takes one flag for every channel, where RenderSystem in Minecraft takes four: red, green,
     * blue and alpha.
     */
    public static void colorMask(boolean write) {
        colorMask = write;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void setShader(@Nullable Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    @Nullable
    public static ShaderInstance getShader() {
        // Calls the stored supplier on every getShader. Minecraft's RenderSystem calls it once
        // inside setShader and keeps the instance, so a supplier that changes what it returns
        // behaves differently here.
        return shader == null ? null : shader.get();
    }

    public static Matrix4f getProjectionMatrix() {
        return projection;
    }

    public static VertexSorting getVertexSorting() {
        return sorting;
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting vertexSorting) {
        projection = new Matrix4f(matrix);
        sorting = vertexSorting;
    }

    public static void backupProjectionMatrix() {
        savedProjection = projection;
        savedSorting = sorting;
    }

    public static void restoreProjectionMatrix() {
        projection = savedProjection;
        sorting = savedSorting;
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW_STACK;
    }

    /** Takes the top of the model view stack as the matrix draws use. */
    public static void applyModelViewMatrix() {
        MODEL_VIEW.set(MODEL_VIEW_STACK);
    }

    /** The state a draw runs under, in words, e.g. {@code shader=position_color blend=ONE/ONE depth=off}. */
    public static String describeState() {
        ShaderInstance current = getShader();
        return "shader=" + (current == null ? "none" : current.getName())
                + " blend=" + (blend ? blendSource + "/" + blendDest : "off")
                + " depth=" + (depthTest ? "test" : "off") + (depthMask ? "+write" : "")
                + (colorMask ? "" : " colour=off")
                + " cull=" + (cull ? "on" : "off");
    }
}
