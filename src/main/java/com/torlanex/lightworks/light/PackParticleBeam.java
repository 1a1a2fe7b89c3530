/*
 * Builds two additive render types on the particle shader and an adapter that feeds them in the
 * PARTICLE vertex format. Callers take a consumer for BEAM or GLOW, pass it through wrap, and then
 * give only positions and colours. The adapter supplies uv and light itself and keeps alpha no
 * lower than MIN_ALPHA. active() lets this path apply only when the late re-draw is off.
 */
package com.torlanex.lightworks.light;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.compat.Shaders;
import com.torlanex.lightworks.render.MainTarget;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Beam and lens-glow render types drawn with the particle shader, for shader packs that want
 * particle beams.
 */
final class PackParticleBeam {
    private static final ResourceLocation WHITE = Lightworks.id("textures/misc/white.png");
    /**
     * Built here from the game's particle shader rather than taken from a ready-made shard.
     */
    private static final RenderStateShard.ShaderStateShard PARTICLE_SHADER =
            new RenderStateShard.ShaderStateShard(GameRenderer::getParticleShader);

    /** Lowest alpha passed on; fainter vertices get their colour scaled down instead. */
    private static final int MIN_ALPHA = 31;

    /**
     * Beams cull and depth test; glow turns both off and draws over the world.
     */
    static final RenderType BEAM = type("lightworks_beam_pack_particle", 1536, false);
    static final RenderType GLOW = type("lightworks_lens_glow_pack_particle", 512, true);

    private PackParticleBeam() {}

    /**
     * The lightmap state is on here, unlike in the beacon variant, while light is still written as
     * full bright.
     */
    private static RenderType type(String name, int size, boolean overEverything) {
        RenderType.CompositeState.CompositeStateBuilder state = RenderType.CompositeState.builder()
                .setShaderState(PARTICLE_SHADER)
                .setTextureState(new RenderStateShard.TextureStateShard(WHITE, false, false))
                .setLightmapState(RenderStateShard.LIGHTMAP)
                .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
                .setOutputState(MainTarget.OUTPUT)
                .setCullState(overEverything ? RenderStateShard.NO_CULL : RenderStateShard.CULL);
        if (overEverything) state.setDepthTestState(RenderStateShard.NO_DEPTH_TEST);
        // Quads in the PARTICLE format, with no crumbling overlay and sorting on upload.
        return RenderType.create(name, DefaultVertexFormat.PARTICLE, VertexFormat.Mode.QUADS, size, false, true,
                state.createCompositeState(false));
    }

    /** Used while a shader pack wants particle beams and the late re-draw is off. */
    static boolean active() {
        return !LateBeams.active() && Shaders.inUse()
                && LightworksClientConfig.packWantsParticleBeams();
    }

    static VertexConsumer wrap(VertexConsumer out) {
        return new Adapter(out);
    }

    /**
     * Fills in the PARTICLE vertex attributes from position and colour alone, raising alpha to
     * {@link #MIN_ALPHA} and scaling the colour down to match.
     */
    private record Adapter(VertexConsumer out) implements VertexConsumer {
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            out.addVertex(x, y, z);
            return this;
        }

        /**
         * Writes uv before colour, following the PARTICLE element order.
         */
        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            // Alpha at or above 31 passes through unchanged.
            int alpha = Math.max(a & 255, MIN_ALPHA);
            // The ratio of real to raised alpha, so the additive blend's colour times alpha stays
            // about the same. With alpha 10, red 200 becomes 65 at alpha 31, giving 2015 against
            // 2000. Alpha 0 makes the colour black.
            float keep = (float) (a & 255) / alpha;
            out.setUv(.5f, .5f)
                    .setColor(Math.round((r & 255) * keep), Math.round((g & 255) * keep),
                            Math.round((b & 255) * keep), alpha)
                    .setLight(LightTexture.FULL_BRIGHT);
            return this;
        }

        /**
         * Caller uv, secondary uvs and normals are ignored, because setColor writes fixed values.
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
