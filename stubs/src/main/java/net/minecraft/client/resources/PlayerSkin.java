// Stand-in for Minecraft's PlayerSkin (net.minecraft.client.resources), for building and running Lightworks without the game.
package net.minecraft.client.resources;

/** A player's skin; only its arm model matters here. */
public record PlayerSkin(Model model) {

    public enum Model {
        SLIM, WIDE
    }
}
