// Stand-in for Minecraft's RenderType (net.minecraft.client.renderer), for building and running Lightworks without the game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

/** A named way of drawing: vertex format, primitive mode and the render state shards around the draw. */
public abstract class RenderType extends RenderStateShard {
    /**
     * Unlike Minecraft's solid and cutout types, no block atlas texture shard is set.
     */
    private static final RenderType SOLID = create("solid", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 4194304,
            true, false, CompositeState.builder().setShaderState(RENDERTYPE_SOLID_SHADER)
                    .setLightmapState(LIGHTMAP).createCompositeState(true));
    private static final RenderType CUTOUT = create("cutout", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 786432,
            true, false, CompositeState.builder().setShaderState(RENDERTYPE_CUTOUT_SHADER)
                    .setLightmapState(LIGHTMAP).createCompositeState(true));
    /**
     * Minecraft's lines type also sets a line width, a view-offset layering and an output target,
     * and this one sets none of them.
     */
    private static final RenderType LINES = create("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES,
            1536, false, false, CompositeState.builder().setShaderState(RENDERTYPE_LINES_SHADER)
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY).setCullState(NO_CULL).createCompositeState(false));
    private static final RenderType GUI = create("gui", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 786432,
            false, false, CompositeState.builder().setShaderState(POSITION_COLOR_GUI_SHADER)
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY).setDepthTestState(LEQUAL_DEPTH_TEST)
                    .createCompositeState(false));

    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    /**
     * bufferSize, affectsCrumbling and sortOnUpload are taken but not kept, so draw never sorts
     * quads, unlike Minecraft, which sorts them by distance before upload when sortOnUpload is
     * set.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType gui() {
        return GUI;
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                             boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    /** Sets the state up, draws the mesh (recorded under this type's name) and clears the state. */
    public void draw(MeshData mesh) {
        setupRenderState();
        BufferUploader.draw(name, mesh);
        clearRenderState();
    }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        private CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.shards.forEach(RenderStateShard::setupRenderState),
                    () -> state.shards.forEach(RenderStateShard::clearRenderState));
            this.state = state;
        }

        @Override
        public String toString() {
            return "RenderType[" + name + ":" + state + "]";
        }
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) {
            this.shards = List.copyOf(shards);
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        @Override
        public String toString() {
            return shards.toString();
        }

        public static final class CompositeStateBuilder {
            private ShaderStateShard shader;
            private TextureStateShard texture;
            private TransparencyStateShard transparency;
            private DepthTestStateShard depthTest;
            private CullStateShard cull;
            private LightmapStateShard lightmap;
            private LayeringStateShard layering;
            private OutputStateShard output;
            private WriteMaskStateShard writeMask;

            private CompositeStateBuilder() {
            }

            public CompositeStateBuilder setShaderState(ShaderStateShard state) {
                shader = state;
                return this;
            }

            public CompositeStateBuilder setTextureState(TextureStateShard state) {
                texture = state;
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard state) {
                transparency = state;
                return this;
            }

            public CompositeStateBuilder setDepthTestState(DepthTestStateShard state) {
                depthTest = state;
                return this;
            }

            public CompositeStateBuilder setCullState(CullStateShard state) {
                cull = state;
                return this;
            }

            public CompositeStateBuilder setLightmapState(LightmapStateShard state) {
                lightmap = state;
                return this;
            }

            public CompositeStateBuilder setLayeringState(LayeringStateShard state) {
                layering = state;
                return this;
            }

            public CompositeStateBuilder setOutputState(OutputStateShard state) {
                output = state;
                return this;
            }

            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard state) {
                writeMask = state;
                return this;
            }

            /** The shards in set-up order; unset ones take the defaults (no blend, depth tested, culled, colour and depth written). */
            public CompositeState createCompositeState(boolean outline) {
                List<RenderStateShard> shards = new ArrayList<>();
                if (shader != null) shards.add(shader);
                if (texture != null) shards.add(texture);
                if (transparency != null) shards.add(transparency);
                shards.add(depthTest != null ? depthTest : LEQUAL_DEPTH_TEST);
                shards.add(cull != null ? cull : CULL);
                if (lightmap != null) shards.add(lightmap);
                if (layering != null) shards.add(layering);
                if (output != null) shards.add(output);
                shards.add(writeMask != null ? writeMask : COLOR_DEPTH_WRITE);
                return new CompositeState(shards);
            }
        }
    }
}
