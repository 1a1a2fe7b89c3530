// Stand-in for Minecraft's BakedQuad (net.minecraft.client.renderer.block.model), for building and running Lightworks without the game.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

/** One baked face: four corners in model space (0 to 1), their uv, its facing and shading flag. */
public class BakedQuad {
    /** Floats per corner in {@link #getVertices}: x, y, z, u, v. */
    public static final int STRIDE = 5;

    private final float[] vertices;
    private final Direction direction;
    private final boolean shade;

    public BakedQuad(float[] vertices, Direction direction, boolean shade) {
        this.vertices = vertices;
        this.direction = direction;
        this.shade = shade;
    }

    public float[] getVertices() {
        return vertices;
    }

    public Direction getDirection() {
        return direction;
    }

    public boolean isShade() {
        return shade;
    }
}
