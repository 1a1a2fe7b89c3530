// Stand-in for Minecraft's ShaderInstance (net.minecraft.client.renderer), for building and running Lightworks without the game.
package net.minecraft.client.renderer;

/** A shader program, known by name only: nothing is compiled without a GL context. */
public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
