// Stand-in for Minecraft's LightTexture (net.minecraft.client.renderer), for building and running Lightworks without the game.
package net.minecraft.client.renderer;

/** Packs block and sky light (0 to 15 each) into the int that vertices carry. */
public final class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightTexture() {
    }

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

}
