/*
 * Builds two additive render types on the beacon beam shader and an adapter that feeds them.
 * Callers get a vertex consumer for BEAM or GLOW, pass it through wrap, and then give only
 * positions and colours. The adapter supplies the rest of the BLOCK vertex, so each addVertex must
 * be followed by setColor before the next vertex starts. active() decides when this path applies,
 * and it stands aside whenever LateBeams does the re-draw.
 */
package com.torlanex.lightworks.light;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.compat.Shaders;
import com.torlanex.lightworks.render.MainTarget;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Beam and lens-glow render types drawn with the beacon beam shader, for shader packs that
 * want beacon beams.
 */
final class PackBeaconBeam {
    /**
     * Shared by both render types; setColor points every vertex at its centre, so the texture adds
     * no pattern.
     */
    private static final ResourceLocation WHITE = Lightworks.id("textures/misc/white.png");

    /** Colour divisor for beams drawn through the beacon shader. */
    private static final float PACK_GAIN = 1.5f;

    /**
     * Beams keep back-face culling and depth testing, so world geometry hides them. Glow skips
     * both and draws over everything.
     */
    static final RenderType BEAM = type("lightworks_beam_pack_beacon", 1536, false);
    static final RenderType GLOW = type("lightworks_lens_glow_pack_beacon", 512, true);

    private PackBeaconBeam() {}

    /**
     * Writes colour but not depth, so later geometry is not hidden behind the translucent beam.
     */
    private static RenderType type(String name, int size, boolean overEverything) {
        RenderType.CompositeState.CompositeStateBuilder state = RenderType.CompositeState.builder()
                .setShaderState(RenderStateShard.RENDERTYPE_BEACON_BEAM_SHADER)
                .setTextureState(new RenderStateShard.TextureStateShard(WHITE, false, false))
                .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
                .setOutputState(MainTarget.OUTPUT)
                .setCullState(overEverything ? RenderStateShard.NO_CULL : RenderStateShard.CULL);
        if (overEverything) state.setDepthTestState(RenderStateShard.NO_DEPTH_TEST);
        // Quads in the BLOCK format, with no crumbling overlay and sorting on upload.
        return RenderType.create(name, DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, size, false, true,
                state.createCompositeState(false));
    }

    /** Used while a shader pack wants beacon beams and the late re-draw is off. */
    static boolean active() {
        // Checks LateBeams first, because the late re-draw takes over the shader-pack path.
        return !LateBeams.active() && Shaders.inUse()
                && LightworksClientConfig.packWantsBeaconBeams();
    }

    static VertexConsumer wrap(VertexConsumer out) {
        return new Adapter(out);
    }

    /**
     * Fills in the BLOCK vertex attributes from position and colour alone.
     */
    private record Adapter(VertexConsumer out) implements VertexConsumer {
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            out.addVertex(x, y, z);
            return this;
        }

        /**
         * Divides each colour channel by PACK_GAIN (red 255 becomes 170) and passes alpha through
         * unchanged. It then writes the fixed uv, full-bright light and an upward normal that the
         * BLOCK format needs.
         */
        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            // Colour scaled down, uv at the white texture's centre.
            out.setColor(Math.round((r & 255) / PACK_GAIN), Math.round((g & 255) / PACK_GAIN),
                    Math.round((b & 255) / PACK_GAIN), a & 255)
                    .setUv(.5f, .5f)
                    .setLight(LightTexture.FULL_BRIGHT)
                    // Upward normal.
                    .setNormal(0f, 1f, 0f);
            return this;
        }

        /**
         * These setters and setNormal drop the caller's values, because setColor has already
         * filled those attributes.
         */
        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        public VertexConsumer setUv1(int u, int v) {
            return this;
        }

        public VertexConsumer setUv2(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }
}
