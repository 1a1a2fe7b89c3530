/*
 * Provides render types and a vertex adapter for drawing beams and lens glow in the End while a
 * shader pack is in use and LateBeams is not active. The adapter scales each colour by its alpha
 * and a 0.6 factor, then maps it through a lookup that inverts curve(). It fills in the remaining
 * vertex attributes itself, so both additive render types receive fully bright vertices with one
 * uniform texture point.
 */
package com.torlanex.lightworks.light;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.compat.Shaders;
import com.torlanex.lightworks.render.MainTarget;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

final class EndPackBeam {

    private static final ResourceLocation WHITE = Lightworks.id("textures/misc/white.png");

    /**
     * Uses additive-style blending and writes only colour, so beams brighten what is behind them
     * without writing depth; back faces are culled.
     */
    static final RenderType BEAM = RenderType.create(
            "lightworks_beam_end_pack",
            DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS,
            1536,
            false,
            true,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.RENDERTYPE_EYES_SHADER)
                    .setTextureState(new RenderStateShard.TextureStateShard(WHITE, false, false))
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
                    .setOutputState(MainTarget.OUTPUT)
                    .setCullState(RenderStateShard.CULL)
                    .createCompositeState(false));

    /**
     * Same as BEAM but drawn without a depth test or culling, so the glow shows through blocks and
     * from any side.
     */
    static final RenderType GLOW = RenderType.create(
            "lightworks_lens_glow_end_pack",
            DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS,
            512,
            false,
            true,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.RENDERTYPE_EYES_SHADER)
                    .setTextureState(new RenderStateShard.TextureStateShard(WHITE, false, false))
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
                    .setDepthTestState(RenderStateShard.NO_DEPTH_TEST)
                    .setOutputState(MainTarget.OUTPUT)
                    .setCullState(RenderStateShard.NO_CULL)
                    .createCompositeState(false));

    private static final float MATCH_OVERWORLD = 0.6f;

    /**
     * Entry c is the 8-bit input whose curve() output is about c/255.
     */
    private static final int[] INVERSE = new int[256];

    // Inverts curve() by bisection for every 8-bit channel value
    static {
        for (int c = 0; c < 256; c++) {
            double want = c / 255.0;
            double low = 0, high = 1;
            // Forty halvings narrow [0,1] far below one 8-bit step, and curve rises on this range,
            // so bisection converges; c 0 gives 0 and c 255 gives 255.
            for (int i = 0; i < 40; i++) {
                double mid = (low + high) / 2;
                if (curve(mid) < want) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            INVERSE[c] = (int) Math.round(high * 255.0);
        }
    }

    private EndPackBeam() {
    }

    /**
     * With x the 1.5 power of c, x(1.5 - 0.5x) maps 0 to 0 and 1 to 1 and rises in between.
     */
    static double curve(double c) {
        double c15 = Math.pow(c, 1.5);
        return c15 * (1.5 - 0.5 * c15);
    }

    static boolean active() {
        Level level = Minecraft.getInstance().level;
        return level != null
                && level.dimension() == Level.END
                && Shaders.inUse()
                && !LateBeams.active();
    }

    static VertexConsumer wrap(VertexConsumer out) {
        return new Adapter(out);
    }

    private record Adapter(VertexConsumer out) implements VertexConsumer {

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            out.addVertex(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            // Alpha becomes a brightness factor of at most 0.6. E.g. red 255 at alpha 255 indexes
            // INVERSE[153], the input that curve() takes to 0.6; the output alpha is always 255.
            float a = ((alpha & 0xFF) / 255f) * MATCH_OVERWORLD;

            // setColor writes the rest of the vertex too, so it must follow addVertex once for
            // each vertex.
            out.setColor(
                    INVERSE[Math.round((red & 0xFF) * a)],
                    INVERSE[Math.round((green & 0xFF) * a)],
                    INVERSE[Math.round((blue & 0xFF) * a)],
                    255)
                    .setUv(0.5f, 0.5f)
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(LightTexture.FULL_BRIGHT)
                    .setNormal(0f, 1f, 0f);
            return this;
        }

        /**
         * The caller's UV and normal are ignored, because setColor has already written fixed ones.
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
