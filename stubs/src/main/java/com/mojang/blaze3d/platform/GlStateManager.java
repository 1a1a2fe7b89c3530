// Stand-in for Blaze3D's GlStateManager (com.mojang.blaze3d.platform), for building and running Lightworks without the game.
package com.mojang.blaze3d.platform;

/** The blend factors RenderSystem.blendFunc takes; no GL context, so they are only recorded. */
public final class GlStateManager {

    private GlStateManager() {
    }

    public enum SourceFactor {
        ONE, SRC_ALPHA, DST_COLOR
    }

    public enum DestFactor {
        ONE, ZERO, ONE_MINUS_SRC_ALPHA
    }
}
