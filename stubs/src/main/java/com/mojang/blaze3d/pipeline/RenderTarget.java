// Stand-in for Blaze3D's RenderTarget (com.mojang.blaze3d.pipeline), for building and running Lightworks without the game.
package com.mojang.blaze3d.pipeline;

/**
 * A frame buffer of a given size. There is no GL context, so it owns no GL objects: its ids are 0
 * (no depth texture), and binding it for writing is only counted.
 */
public class RenderTarget {
    public int width;
    public int height;
    public int frameBufferId;
    private int writeBinds;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getDepthTextureId() {
        return 0;
    }

    public void bindWrite(boolean setViewport) {
        writeBinds++;
    }
}
