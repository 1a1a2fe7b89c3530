package com.torlanex.lightworks.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Vector3f;

/**
 * Draws baked partial models quad by quad with a flat colour and light, optionally with vanilla-style
 * directional shading. Partials take no block state, hence no ambient occlusion.
 */
public final class PartRenderer {

    /**
     * null picks the quads with no cull face; the seven lists together make up the whole model.
     */
    private static final Direction[] SIDES_AND_NONE = {
            Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST, null };

    /** What an unlit lens shows, as a fraction of its colour. */
    private static final float UNLIT_LENS = 0.3F;

    /** The slightly warm white a lit lens core is blended halfway toward. */
    private static final float CORE_RED = 1.0F;
    private static final float CORE_GREEN = 246 / 255F;
    private static final float CORE_BLUE = 230 / 255F;

    private static final RandomSource RANDOM = RandomSource.create();

    private PartRenderer() {}

    /**
     * Draws a baked part untinted and shaded at the given light, into the cutout buffer.
     */
    public static void solid(PoseStack poseStack, MultiBufferSource buffers, BakedModel model, int packedLight) {
        // Solid parts are the only ones drawn with directional shading; lenses pass false.
        draw(poseStack, buffers.getBuffer(RenderType.cutout()), model, 1, 1, 1, packedLight, true);
    }

    /**
     * Draws a lens tinted {@code rgb}, dimmed by {@code intensity}, plus its core while lit if one exists.
     */
    public static void lens(PoseStack poseStack, MultiBufferSource buffers, String part,
                            int rgb, float intensity, int worldLight) {
        // Intensity is clamped to 0..1, so 0.5 gives k = 0.3 + 0.7 * 0.5 = 0.65 and anything
        // negative gives 0.3.
        float k = UNLIT_LENS + (1 - UNLIT_LENS) * Math.max(0, Math.min(1, intensity));
        float red = (rgb >> 16 & 0xFF) / 255F;
        float green = (rgb >> 8 & 0xFF) / 255F;
        float blue = (rgb & 0xFF) / 255F;
        // A lit lens draws full bright; an unlit one takes the world light.
        boolean lit = intensity > 0.02F;
        int light = lit ? LightTexture.FULL_BRIGHT : worldLight;

        VertexConsumer out = buffers.getBuffer(RenderType.cutout());
        draw(poseStack, out, Partials.get(part), red * k, green * k, blue * k, light, false);

        // An unlit bulb stays dark glass, so the core shows only while lit.
        String core = part + "_core";
        if (lit && Partials.has(core)) {
            // The core averages the lens colour with the warm white; pure red at k = 1 gives about
            // (1.0, 0.48, 0.45).
            draw(poseStack, out, Partials.get(core), (red + CORE_RED) / 2 * k, (green + CORE_GREEN) / 2 * k,
                    (blue + CORE_BLUE) / 2 * k, light, false);
        }
    }

    private static void draw(PoseStack poseStack, VertexConsumer out, BakedModel model,
                              float red, float green, float blue, int light, boolean shade) {
        PoseStack.Pose pose = poseStack.last();
        Vector3f normal = new Vector3f();

        for (Direction side : SIDES_AND_NONE) {
            // Reseeding before every side keeps each list's picks independent of draw order.
            RANDOM.setSeed(42L); // fixed seed so random model variants stay stable
            for (BakedQuad quad : model.getQuads(null, side, RANDOM, ModelData.EMPTY, null)) {
                float k = 1;
                if (shade && quad.isShade()) {
                    // The face normal goes through the pose, so shading follows the model's
                    // current rotation rather than its baked direction.
                    pose.normal().transform(normal.set(quad.getDirection().step()));
                    k = shade(normal);
                }
                // Alpha is always 1; the colour multiplies the quad's texture.
                out.putBulkData(pose, quad, red * k, green * k, blue * k, 1, light, OverlayTexture.NO_OVERLAY);
            }
        }
    }

    /** Vanilla's directional face shading, blended by the transformed normal. */
    private static float shade(Vector3f n) {
        // Unit normals give 1.0 up, 0.5 down, 0.8 along Z and 0.6 along X; the diagonal (0.707, 0,
        // 0.707) gives 0.3 + 0.4 = 0.7.
        return n.x * n.x * 0.6F + n.z * n.z * 0.8F + n.y * n.y * (n.y > 0 ? 1 : 0.5F);
    }
}
