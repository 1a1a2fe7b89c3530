// Stand-in for Minecraft's GameRenderer (net.minecraft.client.renderer), for building and running Lightworks without the game.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Owns the main camera and the core shaders. */
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance PARTICLE = new ShaderInstance("particle");

    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR;
    }

    public static ShaderInstance getParticleShader() {
        return PARTICLE;
    }
}
