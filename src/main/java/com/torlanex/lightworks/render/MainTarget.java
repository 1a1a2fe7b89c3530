package com.torlanex.lightworks.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderStateShard;

public final class MainTarget {

    /**
     * Output state that binds the main render target when shader transparency is on,
     * so the pass draws into it; otherwise it changes nothing.
     */
    public static final RenderStateShard.OutputStateShard OUTPUT = new RenderStateShard.OutputStateShard(
            "lightworks_main_target", MainTarget::bind, MainTarget::bind);

    private MainTarget() {}

    private static void bind() {
        if (Minecraft.useShaderTransparency()) {
            Minecraft.getInstance().getMainRenderTarget().bindWrite(false);
        }
    }
}
