// Stand-in for Minecraft's OverlayTexture (net.minecraft.client.renderer.texture), for building and running Lightworks without the game.
package net.minecraft.client.renderer.texture;

/** The hurt and white-flash overlay; NO_OVERLAY is u 0, v 10. */
public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
