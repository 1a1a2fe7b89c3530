// Stand-in for Minecraft's RenderStateShard (net.minecraft.client.renderer), for building and running Lightworks without the game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** One named piece of render state, set up before a draw and cleared after it. */
public abstract class RenderStateShard {
    public static final ShaderStateShard POSITION_COLOR_SHADER = new ShaderStateShard(GameRenderer::getPositionColorShader);
    public static final ShaderStateShard RENDERTYPE_LIGHTNING_SHADER = shader("rendertype_lightning");
    public static final ShaderStateShard RENDERTYPE_BEACON_BEAM_SHADER = shader("rendertype_beacon_beam");
    public static final ShaderStateShard RENDERTYPE_EYES_SHADER = shader("rendertype_eyes");
    static final ShaderStateShard RENDERTYPE_SOLID_SHADER = shader("rendertype_solid");
    static final ShaderStateShard RENDERTYPE_CUTOUT_SHADER = shader("rendertype_cutout");
    static final ShaderStateShard RENDERTYPE_LINES_SHADER = shader("rendertype_lines");
    static final ShaderStateShard POSITION_COLOR_GUI_SHADER = shader("position_color_gui");

    public static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard(true, false);
    static final WriteMaskStateShard COLOR_DEPTH_WRITE = new WriteMaskStateShard(true, true);

    public static final TransparencyStateShard LIGHTNING_TRANSPARENCY = new TransparencyStateShard("lightning_transparency",
            () -> {
                RenderSystem.enableBlend();
                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            },
            () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });
    static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency",
            () -> {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            },
            RenderSystem::disableBlend);

    public static final CullStateShard CULL = new CullStateShard(true);
    public static final CullStateShard NO_CULL = new CullStateShard(false);
    public static final DepthTestStateShard NO_DEPTH_TEST = new DepthTestStateShard("always", false);
    static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("<=", true);
    public static final LightmapStateShard LIGHTMAP = new LightmapStateShard(true);
    /**
     * Setup and clear are empty, so no polygon offset is applied, unlike Minecraft's, which
     * offsets depth to stop z-fighting.
     */
    public static final LayeringStateShard POLYGON_OFFSET_LAYERING =
            new LayeringStateShard("polygon_offset_layering", () -> { }, () -> { });

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    private static ShaderStateShard shader(String name) {
        ShaderInstance shader = new ShaderInstance(name);
        return new ShaderStateShard(() -> shader);
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> { });
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // Nothing is bound and blur and mipmap are ignored, unlike Minecraft, which sets the
            // texture on the shader along with its filtering.
            super("texture", () -> { }, () -> { });
            this.texture = texture;
        }

        @Override
        public String toString() {
            return name + "[" + texture + "]";
        }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean colour, boolean depth) {
            super("write_mask", () -> {
                RenderSystem.colorMask(colour);
                RenderSystem.depthMask(depth);
            }, () -> {
                RenderSystem.colorMask(true);
                RenderSystem.depthMask(true);
            });
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) {
            super("cull", cull ? RenderSystem::enableCull : RenderSystem::disableCull, RenderSystem::enableCull);
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String function, boolean test) {
            // The depth function is kept only in the name, and the test is only turned on or off,
            // unlike Minecraft, which also sets the comparison function.
            super("depth_test[" + function + "]", test ? RenderSystem::enableDepthTest : RenderSystem::disableDepthTest,
                    RenderSystem::enableDepthTest);
        }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) {
            // Both actions are empty, unlike Minecraft's, which turns the lightmap on and off.
            super(lightmap ? "lightmap" : "no_lightmap", () -> { }, () -> { });
        }
    }
}
