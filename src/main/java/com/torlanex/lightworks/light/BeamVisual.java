package com.torlanex.lightworks.light;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.beam.BeamFrame;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.render.MainTarget;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.createmod.catnip.render.SuperRenderTypeBuffer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The visible part of a light beam: a translucent cone drawn from the lens along its rays, plus a
 * camera-facing glow on the lens itself.
 */
public final class BeamVisual {
    private static final float ALPHA = 0.18f;
    static final float DAY_FADE = 0.5f;
    private static final float WHITE_MIX = 0.3f;
    /** Spread (tan of a 10° half-angle) up to which a beam keeps its full alpha; wider ones dim. */
    static final double NARROW_SPREAD = Math.tan(Math.toRadians(10.0));
    private static final float HAZE = 0.6f;
    /** How far along the axis the ray base is lifted off the lens. */
    private static final float GLASS_LIFT = 0.01f;
    /**
     * Shared scratch vectors. side() keeps its normal in NORMAL while vertex() and nearCamera()
     * overwrite VIEW, so these methods assume one caller at a time and each result must be used
     * before the next call.
     */
    private static final Vector3f NORMAL = new Vector3f();
    private static final Vector3f EDGE = new Vector3f();
    private static final Vector3f VIEW = new Vector3f();

    /** Extra length given to a ray that hits a block, as a block fraction. */
    private static final float INTO_BLOCK = 0.8f;

    /** The width (blocks) over which a ray fades out once it passes the side reach. */
    private static final float SIDE_FADE = 2.5f;

    /** Added to the reach when fading rays that would overshoot it. */
    private static final float OVERSHOOT_PAST = 2.0f;

    /** Length difference between neighbouring rays above which their face is split. */
    private static final float TORN_LENGTH = 1.5f;

    /** Distance from the lens at which the on-axis falloff is taken as the reference. */
    private static final double LENS_SAMPLE = 0.001;
    /** Fading begins this close to the camera... */
    private static final float NEAR_FADE_START = 0.75f;
    /** ...and is complete by here. */
    private static final float NEAR_FADE_END = 4.0f;
    private static final float NEAR_FLOOR = 0.1f;

    /** Cell size used to subdivide faces near the camera. */
    private static final float NEAR_CELL = 0.75f;
    private static final int MAX_NEAR_CELLS = 64;

    /** Samples per side when testing whether a face is near the camera. */
    private static final int NEAR_SAMPLES = 8;

    /**
     * Scratch corners for side(); each one is consumed by vertex() before it is set again.
     */
    private static final Vector3f CELL_A = new Vector3f();
    private static final Vector3f CELL_B = new Vector3f();
    private static final Vector3f CELL_C = new Vector3f();
    private static final Vector3f CELL_D = new Vector3f();

    /** Alpha share of a face seen edge-on, against 1 for a face seen head-on. */
    private static final float EDGE_FLOOR = 0.4f;

    /** Alpha of the face capping the lens, as a share of the beam's. */
    private static final float CAP_ALPHA = 0.5f;

    /**
     * Writes colour without depth, sorts translucent geometry on upload and culls back faces;
     * twoSided() draws each face in both windings because of the culling.
     */
    private static final RenderType BEAM = RenderType.create("lightworks_beam",
            DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536,
            false, true, RenderType.CompositeState.builder()
            .setShaderState(RenderStateShard.RENDERTYPE_LIGHTNING_SHADER)
            .setWriteMaskState(RenderStateShard.COLOR_WRITE)
            .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
            .setOutputState(MainTarget.OUTPUT)
            .setCullState(RenderStateShard.CULL)
            .createCompositeState(false));

    private BeamVisual() {
    }

    /**
     * Draws one beam and its lens glow, tinted with the emitter's colour (whitened). While late
     * beams are being captured the beam is only recorded.
     */
    public static void render(PoseStack poseStack, MultiBufferSource buffer,
                              Vector3f sourceLocal, Vector3f axisLocal, ClientBeam beam, int lightColor) {
        // While capturing, the beam is only recorded; nothing is drawn on this call.
        if (LateBeams.capturing()) {
            LateBeams.record(poseStack, sourceLocal, axisLocal, beam, lightColor);
            return;
        }
        // Only RuntimeExceptions are caught. They are reported under the same key that works() is
        // asked about.
        if (ClientSafety.works(ClientSafety.BEAMS)) {
            try {
                renderBeam(poseStack, buffer, sourceLocal, axisLocal, beam, lightColor);
                renderLensGlow(poseStack, buffer, sourceLocal, axisLocal, beam, lightColor);
            } catch (RuntimeException e) {
                ClientSafety.failed(ClientSafety.BEAMS, e);
            }
        }
    }

    private static void renderBeam(PoseStack poseStack, MultiBufferSource buffer,
                              Vector3f sourceLocal, Vector3f axisLocal, ClientBeam beam, int lightColor) {
        // Example: config 1 and brightness 15 give 0.18; in full daylight with skyExposure 1 that
        // halves to 0.09.
        float alpha = ALPHA * LightworksClientConfig.beamAlpha()
                * (beam.brightness() / 15f) * (1f - DAY_FADE * daylight() * beam.skyExposure());
        // Nothing is drawn for a zero-length beam or one whose alpha is zero, such as brightness
        // 0.
        if (beam.length() <= 0.0 || alpha <= 0f) {
            return;
        }
        // lightColor is read as 0xRRGGBB; bits above the low 24 are ignored.
        float r = mix(((lightColor >> 16) & 0xFF) / 255f);
        float g = mix(((lightColor >> 8) & 0xFF) / 255f);
        float b = mix((lightColor & 0xFF) / 255f);

        ConeFalloff shape = beam.shape();
        // The glow builds the same side/up frame, so the rays and the glow share an orientation.
        double[] s = BeamFrame.side(axisLocal.x, axisLocal.y, axisLocal.z, beam.sideHint());
        double[] u = BeamFrame.up(axisLocal.x, axisLocal.y, axisLocal.z, s);
        Vector3f side = new Vector3f((float) s[0], (float) s[1], (float) s[2]);
        Vector3f up = new Vector3f((float) u[0], (float) u[1], (float) u[2]);
        float tanHalf = (float) Math.tan(BeamTrace.visibleHalfAngle(shape));

        // The lift is GLASS_LIFT blocks when axisLocal is unit length.
        Vector3f source = new Vector3f(axisLocal).mul(GLASS_LIFT).add(sourceLocal);
        // Wide beams are dimmed so their larger cone does not read brighter; previews are not.
        if (!beam.preview()) {
            // Example: a cone with four times the narrow spread (about a 35° half-angle) keeps
            // half its alpha. Narrower cones are capped at full alpha, including a zero spread,
            // where the ratio is infinite.
            alpha *= (float) Math.min(1.0, Math.sqrt(NARROW_SPREAD / tanHalf));
        }

        // Per ray: its start on the lens rim, its direction and how far it travels.
        int rays = BeamFrame.RIM;
        Vector3f[] near = new Vector3f[rays];
        Vector3f[] far = new Vector3f[rays];
        Vector3f[] aim = new Vector3f[rays];
        float[] arrive = new float[rays];
        float[] endAlpha = new float[rays];
        for (int i = 0; i < rays; i++) {
            Vector3f offset = new Vector3f(side).mul((float) BeamFrame.rimU(i))
                    .add(new Vector3f(up).mul((float) BeamFrame.rimV(i)));
            near[i] = new Vector3f(offset).mul(beam.lensHalf()).add(source);
            // A rim offset of length 1, at right angles to a unit axis, leaves the axis at exactly
            // the visible half-angle.
            aim[i] = new Vector3f(offset).mul(tanHalf).add(axisLocal).normalize();
            // A ray that hits a block is extended 0.8 of a block past the hit.
            arrive[i] = beam.rimLength(i) + (beam.rimHit(i) ? INTO_BLOCK : 0f);
        }

        // Rays that pass the side reach without hitting anything are cut there; the rest of
        // their length is drawn as a fading fringe.
        float sideReach = beam.sideReach();
        // Without a side reach these stay at Float.MAX_VALUE and no ray is cut.
        float fringeStart = Float.MAX_VALUE;
        float fringeEnd = Float.MAX_VALUE;
        float[] unclipped = null;
        boolean clipped = false;
        if (sideReach > 0f) {
            fringeStart = sideReach;
            fringeEnd = sideReach + SIDE_FADE;
            // unclipped keeps the lengths before the cut for shrunk() and fringe(). It stays null
            // without a side reach; then shrunk() returns 1 and clipped stays false, so fringe()
            // never sees null.
            unclipped = arrive.clone();
            for (int i = 0; i < rays; i++) {
                // Rays that hit a block keep their full length even past the reach.
                if (arrive[i] > fringeStart && !beam.rimHit(i)) {
                    arrive[i] = fringeStart;
                    clipped = true;
                }
            }
        }

        float[] rayAlpha = new float[rays];
        for (int i = 0; i < rays; i++) {
            far[i] = new Vector3f(aim[i]).mul(arrive[i]).add(near[i]);
            float kept = shrunk(unclipped, i, sideReach);
            rayAlpha[i] = alpha * kept;
            endAlpha[i] = alphaAt(alpha, shape, arrive[i]) * kept;
        }

        Matrix4f pose = poseStack.last().pose();
        // A phased buffer takes the beam as late geometry. Otherwise the first active pack type is
        // used, but previews always use BEAM.
        VertexConsumer consumer = buffer instanceof SuperRenderTypeBuffer phased
                ? phased.getLateBuffer(BEAM)
                : !beam.preview() && PackParticleBeam.active() ? PackParticleBeam.wrap(buffer.getBuffer(PackParticleBeam.BEAM))
                : !beam.preview() && PackBeaconBeam.active() ? PackBeaconBeam.wrap(buffer.getBuffer(PackBeaconBeam.BEAM))
                : !beam.preview() && EndPackBeam.active() ? EndPackBeam.wrap(buffer.getBuffer(EndPackBeam.BEAM))
                : buffer.getBuffer(BEAM);
        for (int i = 0; i < rays; i++) {
            // Wraps the last ray to the first so the ring of faces closes.
            int j = (i + 1) % rays;
            float hi = Math.max(arrive[i], arrive[j]);
            float lo = Math.min(arrive[i], arrive[j]);
            if (hi - lo < TORN_LENGTH) {
                twoSided(consumer, pose, near[i], near[j], far[j], far[i],
                        rayAlpha[i], endAlpha[j], endAlpha[i], r, g, b, rayAlpha[j]);
                continue;
            }
            // Neighbours of very different length: the face ends at the shorter length, and the
            // step between the two ends is filled by a separate face.
            int shortRay = arrive[i] < arrive[j] ? i : j;
            int longRay = shortRay == i ? j : i;
            // Point on the longer ray at the shorter ray's length. The main face ends on the short
            // ray's end and this point, and the step face fills the rest out to the longer ray's
            // end.
            Vector3f tip = new Vector3f(aim[longRay]).mul(lo).add(near[longRay]);
            // The seam uses the longer ray's shrink factor.
            float endSeam = alphaAt(alpha, shape, lo) * shrunk(unclipped, longRay, sideReach);
            Vector3f s0 = shortRay == i ? far[i] : tip;
            Vector3f s1 = shortRay == j ? far[j] : tip;
            float alpha0 = shortRay == i ? endAlpha[i] : endSeam;
            float alpha1 = shortRay == j ? endAlpha[j] : endSeam;
            twoSided(consumer, pose, near[i], near[j], s1, s0,
                    rayAlpha[i], alpha1, alpha0, r, g, b, rayAlpha[j]);
            // A quad with a repeated corner, so it draws as a triangle: zero alpha at the short
            // ray's end, endSeam at tip, and the longer ray's end alpha at its end.
            twoSided(consumer, pose, far[shortRay], tip, far[longRay], far[shortRay],
                    0f, endAlpha[longRay], 0f, r, g, b, endSeam);
        }

        if (clipped) {
            fringe(consumer, pose, near, far, aim, arrive, endAlpha, unclipped,
                    fringeStart, fringeEnd, alpha, shape, r, g, b);
        }
        // The face capping the lens, spanned by four rim points a quarter turn apart.
        Vector3f ne = near[0];
        Vector3f nw = near[6];
        Vector3f sw = near[12];
        Vector3f se = near[18];
        float capAlpha = alpha * CAP_ALPHA;
        twoSided(consumer, pose, ne, nw, sw, se, capAlpha, capAlpha, capAlpha, r, g, b);
    }

    private static final float GLOW_ALPHA = 0.5f;

    /** Glow radius per lens half-size. */
    private static final float GLOW_LENS = 2.5f;

    /** Glow radius added per block of distance from the camera. */
    private static final float GLOW_PER_BLOCK = 0.06f;

    /** How far the glow is moved from the lens toward the camera. */
    private static final float GLOW_LIFT = 0.3f;

    private static final int GLOW_SEGMENTS = 16;

    private static final float GLOW_CORE = 0.3f;

    /**
     * No culling here, so a single winding of each glow quad is enough.
     */
    private static final RenderType GLOW = RenderType.create("lightworks_lens_glow",
            DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 512,
            false, true, RenderType.CompositeState.builder()
            .setShaderState(RenderStateShard.RENDERTYPE_LIGHTNING_SHADER)
            .setWriteMaskState(RenderStateShard.COLOR_WRITE)
            .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
            // Occlusion is checked by the sight line in seen() instead of the depth test.
            .setDepthTestState(RenderStateShard.NO_DEPTH_TEST)
            .setOutputState(MainTarget.OUTPUT)
            .setCullState(RenderStateShard.NO_CULL)
            .createCompositeState(false));

    private static final double SIGHT_STEP = 0.25;

    private static void renderLensGlow(PoseStack poseStack, MultiBufferSource buffer,
                              Vector3f sourceLocal, Vector3f axisLocal, ClientBeam beam, int lightColor) {
        if (beam.preview() || beam.brightness() <= 0) return;
        if (beam.length() <= 0.0) return;
        if (!LightworksClientConfig.lensGlow()) return;
        Matrix4f pose = poseStack.last().pose();
        // The camera origin, brought into the beam's local space by inverting the pose.
        Vector3f eye = new Matrix4f(pose).invert().transformPosition(new Vector3f());
        Vector3f toEye = new Vector3f(eye).sub(sourceLocal);
        float dist = toEye.length();
        // No glow is drawn when the camera is within half a block of the lens.
        if (dist < 0.5f) return;
        ConeFalloff shape = beam.shape();
        // The light the beam sends toward the camera, as a share of full brightness.
        double[] s = BeamFrame.side(axisLocal.x, axisLocal.y, axisLocal.z, beam.sideHint());
        double[] u = BeamFrame.up(axisLocal.x, axisLocal.y, axisLocal.z, s);
        double lens = shape.lightInBeam(toEye.x, toEye.y, toEye.z, axisLocal.x, axisLocal.y, axisLocal.z,
                s[0], s[1], s[2], u[0], u[1], u[2], beam.lensHalf()) / 15.0;
        // Divides toEye in place, so from here on it is the unit direction to the camera; the lift
        // on center and the 0.99 test below rely on that. The gate is the off-axis cosine to the
        // 16th power: 10° gives about 0.78, 30° about 0.10.
        float angleGate = (float) Math.pow(Math.max(0f, toEye.div(dist).dot(axisLocal)), 16.0);
        // Fully off axis the gate is 0, leaving 0.35 of the alpha.
        float alpha = GLOW_ALPHA * (float) lens * (beam.brightness() / 15f) * (0.35f + 0.65f * angleGate)
                * (1f - DAY_FADE * daylight() * beam.skyExposure());
        // Glows below 0.01 alpha are skipped before the sight-line test.
        if (alpha < 0.01f) return;
        // seen() adds this offset to the camera's world position.
        Vector3f lensInView = pose.transformPosition(new Vector3f(sourceLocal));
        if (!seen(new Vec3(lensInView.x, lensInView.y, lensInView.z))) return;
        // Example: lensHalf 0.5 at 20 blocks on axis gives 1.25 + 1.2 = 2.45. Fully off axis the
        // radius shrinks to 60% of that.
        float radius = (beam.lensHalf() * GLOW_LENS + dist * GLOW_PER_BLOCK) * (0.6f + 0.4f * angleGate);
        // Since dist is at least 0.5, the lift is half the distance below 0.6 blocks and 0.3
        // blocks beyond.
        Vector3f center = new Vector3f(toEye).mul(Math.min(GLOW_LIFT, dist * 0.5f)).add(sourceLocal);

        // The glow plane faces the camera: right from the view axis (crossed with Y, or X when
        // nearly parallel to it), up finishing the basis.
        Vector3f right = new Vector3f(toEye)
                .cross(Math.abs(toEye.y) > 0.99f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0))
                .normalize();
        Vector3f up = new Vector3f(right).cross(toEye).normalize();

        float r = mix(((lightColor >> 16) & 0xFF) / 255f);
        float g = mix(((lightColor >> 8) & 0xFF) / 255f);
        float b = mix((lightColor & 0xFF) / 255f);
        VertexConsumer consumer = PackParticleBeam.active() ? PackParticleBeam.wrap(buffer.getBuffer(PackParticleBeam.GLOW))
                : PackBeaconBeam.active() ? PackBeaconBeam.wrap(buffer.getBuffer(PackBeaconBeam.GLOW))
                : EndPackBeam.active() ? EndPackBeam.wrap(buffer.getBuffer(EndPackBeam.GLOW))
                : buffer.getBuffer(GLOW);

        // Two rings of quads: full alpha at the centre, 45% at 0.3 of the radius, 0 at the rim.
        float[] ring = {0.0f, GLOW_CORE, 1.0f};
        float[] fade = {alpha, alpha * 0.45f, 0.0f};
        for (int i = 0; i < 2; i++) {
            for (int k = 0; k < GLOW_SEGMENTS; k++) {
                float[] alphas = {fade[i], fade[i], fade[i + 1], fade[i + 1]};
                // At k = 15 the corner k + 1 lies at angle 2π, the same as corner 0, closing the
                // ring.
                int[] corner = {k, k + 1, k + 1, k};
                // The inner ring's radius is 0, so its first two corners meet at the centre and
                // each quad draws as a triangle.
                float[] scale = {ring[i], ring[i], ring[i + 1], ring[i + 1]};
                Vector3f[] at = new Vector3f[4];
                for (int v = 0; v < 4; v++) {
                    double a = 2 * Math.PI * corner[v] / GLOW_SEGMENTS;
                    at[v] = new Vector3f(right).mul(
                                    (float) Math.cos(a) * radius * scale[v])
                            .add(new Vector3f(up).mul(
                                    (float) Math.sin(a) * radius * scale[v]))
                            .add(center);
                }
                for (int v = 0; v < 4; v++) {
                    consumer.addVertex(pose, at[v].x, at[v].y, at[v].z)
                            .setColor(r, g, b, alphas[v]);
                }
            }
        }
    }

    /**
     * Whether the lens can be seen from the camera: steps along the sight line and stops at the
     * first occluding block, except the lens's own block.
     */
    private static boolean seen(Vec3 toLens) {
        ClientLevel level = Minecraft.getInstance().level;
        // Without a level the glow is treated as hidden.
        if (level == null) return false;
        Vec3 eye = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        BlockPos aim = BlockPos.containing(eye.add(toLens));
        double distance = toLens.length();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // Samples every 0.25 blocks, starting one step out from the camera.
        for (double d = SIGHT_STEP; d < distance; d += SIGHT_STEP) {
            Vec3 p = eye.add(toLens.scale(d / distance));
            at.set(p.x, p.y, p.z);
            // Reaching the lens's own block counts as seen, before that block is tested for
            // occlusion.
            if (at.equals(aim)) return true;
            if (level.getBlockState(at).canOcclude()) return false;
        }
        return true;
    }

    /**
     * Draws the cut-off part of the rays that passed the side reach, fading from the cut out to
     * {@code firm}.
     */
    private static void fringe(VertexConsumer out, Matrix4f pose, Vector3f[] near, Vector3f[] far,
                               Vector3f[] aim, float[] arrive, float[] endAlpha, float[] unclipped,
                               float soft, float firm, float alpha, ConeFalloff shape,
                               float r, float g, float b) {
        int rays = arrive.length;
        Vector3f[] ends = new Vector3f[rays];
        float[] alphaFrom = new float[rays];
        float[] alphaTo = new float[rays];
        boolean[] goesOn = new boolean[rays];
        for (int i = 0; i < rays; i++) {
            // Only rays whose unclipped length was cut get a fringe. The others keep their far
            // point and zero alpha, so a face between a cut and an uncut ray fades to nothing on
            // the uncut side.
            goesOn[i] = unclipped[i] > arrive[i];
            if (!goesOn[i]) {
                ends[i] = far[i];
                continue;
            }
            // The fringe stops at firm even if the ray went further.
            float end = Math.min(unclipped[i], firm);
            ends[i] = new Vector3f(aim[i]).mul(end).add(near[i]);
            alphaFrom[i] = endAlpha[i];
            // Linear fade from the cut out to firm. Example: soft 10, firm 12.5 and end 11.25 give
            // half of alphaAt there; at firm it is 0.
            alphaTo[i] = alphaAt(alpha, shape, end) * (firm - end) / (firm - soft)
                    * shrunk(unclipped, i, soft);
        }
        for (int i = 0; i < rays; i++) {
            int j = (i + 1) % rays;
            // Only faces touching at least one cut ray are drawn.
            if (goesOn[i] || goesOn[j])
                twoSided(out, pose, far[i], far[j], ends[j], ends[i], alphaFrom[i], alphaTo[j], alphaTo[i],
                        r, g, b, alphaFrom[j]);
        }
    }

    /** The alpha share of a ray whose full length passes the reach: 1 for rays within it,
     *  falling to 0 over the reach plus {@link #OVERSHOOT_PAST}. */
    private static float shrunk(float[] unclipped, int ray, float reach) {
        // Example: reach 10 and full length 16 give 1 - 6/12 = 0.5. A length of 22 or more gives
        // 0.
        if (unclipped == null || unclipped[ray] <= reach) return 1f;
        return Math.max(0f, 1f - (unclipped[ray] - reach) / (reach + OVERSHOOT_PAST));
    }

    /** The alpha at this distance: the cone's on-axis falloff as a share of its value at the lens,
     *  times a linear fade over the cone's range. */
    private static float alphaAt(float alpha, ConeFalloff shape, float distance) {
        // The on-axis value at the lens is the reference; if it is not positive, the alpha is 0.
        double at = shape.onAxis(LENS_SAMPLE);
        double fraction = at > 0 ? Math.min(1, shape.onAxis(distance) / at) : 0;
        // The range factor is 0.7 at half the range and 0.4 at the full range, and reaches 0 only
        // at range / 0.6.
        return alpha * (float) (fraction * Math.max(0.0, 1.0 - 0.6f * distance / shape.range()));
    }

    private static void twoSided(VertexConsumer out, Matrix4f pose, Vector3f nearA, Vector3f nearB,
                                 Vector3f farB, Vector3f farA, float nearAlphaA, float farAlphaB,
                                 float farAlphaA, float r, float g, float b) {
        // Both near corners get nearAlphaA.
        twoSided(out, pose, nearA, nearB, farB, farA,
                nearAlphaA, farAlphaB, farAlphaA, r, g, b, nearAlphaA);
    }

    /** Draws the face from both sides; each corner keeps its own alpha. */
    private static void twoSided(VertexConsumer out, Matrix4f pose, Vector3f nearA, Vector3f nearB,
                                 Vector3f farB, Vector3f farA, float nearAlphaA, float farAlphaB,
                                 float farAlphaA, float r, float g, float b, float nearAlphaB) {
        side(out, pose, nearA, nearB, farB, farA, nearAlphaA, nearAlphaB, farAlphaB, farAlphaA, r, g, b);
        // The second pass swaps A and B, reversing the winding. With back faces culled on BEAM,
        // one of the two passes shows from either side. The alphas move with their corners.
        side(out, pose, nearB, nearA, farA, farB, nearAlphaB, nearAlphaA, farAlphaA, farAlphaB, r, g, b);
    }

    /** 0 at night to 1 in full daylight. */
    static float daylight() {
        ClientLevel level = Minecraft.getInstance().level;
        // Example: a sky darken of 0.2 or less gives 0, 0.6 gives 0.5 and 1 gives 1.
        return level == null ? 0f
                : Mth.clamp((level.getSkyDarken(1f) - 0.2f) / 0.8f, 0f, 1f);
    }

    /** Draws a beam at a world position, relative to the camera. */
    public static void renderInWorld(PoseStack poseStack, MultiBufferSource buffer, Vec3 camera,
                                     Vec3 sourceWorld, Vec3 axis, ClientBeam beam, int lightColor) {
        poseStack.pushPose();
        // The pose now carries the source position, so render() is given a zero source.
        poseStack.translate(sourceWorld.x - camera.x, sourceWorld.y - camera.y, sourceWorld.z - camera.z);
        render(poseStack, buffer, new Vector3f(), new Vector3f((float) axis.x, (float) axis.y, (float) axis.z),
                beam, lightColor);
        poseStack.popPose();
    }

    /** Ends every batch the beams and glows may have been drawn into. */
    public static void flush(MultiBufferSource.BufferSource buffers) {
        // Every beam and glow type is ended, whether or not it was drawn into this frame.
        buffers.endBatch(BEAM);
        buffers.endBatch(GLOW);
        buffers.endBatch(EndPackBeam.BEAM);
        buffers.endBatch(EndPackBeam.GLOW);
        buffers.endBatch(PackParticleBeam.BEAM);
        buffers.endBatch(PackParticleBeam.GLOW);
        buffers.endBatch(PackBeaconBeam.BEAM);
        buffers.endBatch(PackBeaconBeam.GLOW);
    }

    /** Moves a colour channel part of the way toward white. */
    static float mix(float channel) {
        // Example: 0 becomes 0.3 and 1 stays 1, so no channel drops below 0.3.
        return channel + (1f - channel) * WHITE_MIX;
    }

    /** Draws one side of a face; near the camera it is split into cells so the near fade is
     *  interpolated smoothly. */
    private static void side(VertexConsumer out, Matrix4f pose, Vector3f nearA, Vector3f nearB, Vector3f farB,
                             Vector3f farA, float nearAlphaA, float nearAlphaB, float farAlphaB, float farAlphaA,
                             float r, float g, float b) {
        // The face normal from the two edges at nearA, turned into view space. A degenerate face
        // keeps a near-zero normal, which vertex() then reads as edge-on.
        Vector3f normal = NORMAL.set(nearB).sub(nearA).cross(EDGE.set(farA).sub(nearA));
        pose.transformDirection(normal);
        if (normal.lengthSquared() > 1e-12f) {
            normal.normalize();
        }
        int along = 1;
        int across = 1;
        // Example: a 3-block edge splits into 4 cells of 0.75. Each direction is capped at 64, so
        // one side draws at most 4096 quads. Faces away from the camera stay a single quad.
        if (nearCamera(pose, normal, nearA, nearB, farB, farA)) {
            along = Mth.clamp(Mth.ceil(Math.max(nearA.distance(farA), nearB.distance(farB)) / NEAR_CELL), 1,
                    MAX_NEAR_CELLS);
            across = Mth.clamp(Mth.ceil(Math.max(nearA.distance(nearB), farA.distance(farB)) / NEAR_CELL), 1,
                    MAX_NEAR_CELLS);
        }
        for (int i = 0; i < along; i++) {
            float s0 = (float) i / along;
            float s1 = (float) (i + 1) / along;
            for (int j = 0; j < across; j++) {
                float t0 = (float) j / across;
                float t1 = (float) (j + 1) / across;
                vertex(out, pose, point(CELL_A, nearA, nearB, farB, farA, s0, t0), normal,
                        blend(nearAlphaA, nearAlphaB, farAlphaB, farAlphaA, s0, t0), r, g, b);
                vertex(out, pose, point(CELL_B, nearA, nearB, farB, farA, s0, t1), normal,
                        blend(nearAlphaA, nearAlphaB, farAlphaB, farAlphaA, s0, t1), r, g, b);
                vertex(out, pose, point(CELL_C, nearA, nearB, farB, farA, s1, t1), normal,
                        blend(nearAlphaA, nearAlphaB, farAlphaB, farAlphaA, s1, t1), r, g, b);
                vertex(out, pose, point(CELL_D, nearA, nearB, farB, farA, s1, t0), normal,
                        blend(nearAlphaA, nearAlphaB, farAlphaB, farAlphaA, s1, t0), r, g, b);
            }
        }
    }

    /** Whether the face's plane passes close to the camera and any sampled point on it lies within
     *  the near fade distance. */
    private static boolean nearCamera(Matrix4f pose, Vector3f viewNormal, Vector3f nearA, Vector3f nearB,
                                      Vector3f farB, Vector3f farA) {
        // Distance from the camera, at the view origin, to the face's plane. At NEAR_FADE_END or
        // more, no point on the face can be close enough.
        if (Math.abs(pose.transformPosition(VIEW.set(nearA)).dot(viewNormal)) >= NEAR_FADE_END) {
            return false;
        }
        // Samples a 9 × 9 grid, corners included.
        for (int i = 0; i <= NEAR_SAMPLES; i++) {
            for (int j = 0; j <= NEAR_SAMPLES; j++) {
                point(VIEW, nearA, nearB, farB, farA, i / (float) NEAR_SAMPLES, j / (float) NEAR_SAMPLES);
                if (pose.transformPosition(VIEW).length() < 4.75f) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Bilinear point on the face: {@code t} across from A to B, {@code s} from near to far. */
    private static Vector3f point(Vector3f into, Vector3f nearA, Vector3f nearB, Vector3f farB, Vector3f farA,
                                  float s, float t) {
        // s = 0, t = 0 is nearA, and s = 1, t = 1 is farB.
        float nx = nearA.x + (nearB.x - nearA.x) * t;
        float ny = nearA.y + (nearB.y - nearA.y) * t;
        float nz = nearA.z + (nearB.z - nearA.z) * t;
        return into.set(nx + (farA.x + (farB.x - farA.x) * t - nx) * s,
                ny + (farA.y + (farB.y - farA.y) * t - ny) * s,
                nz + (farA.z + (farB.z - farA.z) * t - nz) * s);
    }

    /** Bilinear alpha on the face, matching {@link #point}. */
    private static float blend(float nearA, float nearB, float farB, float farA, float s, float t) {
        float near = nearA + (nearB - nearA) * t;
        return near + (farA + (farB - farA) * t - near) * s;
    }

    /** Emits a vertex, faded near the camera and where the face is seen edge-on. */
    private static void vertex(VertexConsumer out, Matrix4f pose, Vector3f at, Vector3f normal, float alpha,
                               float r, float g, float b) {
        Vector3f view = pose.transformPosition(VIEW.set(at));
        float distance = view.length();
        // Smoothstep from NEAR_FLOOR at 0.75 blocks or closer up to 1 at 4 blocks; at 2.375 blocks
        // it gives 0.55.
        float near = Mth.clamp((distance - NEAR_FADE_START) / (NEAR_FADE_END - NEAR_FADE_START), 0f, 1f);
        near = NEAR_FLOOR + 0.9f * near * near * (3f - 2f * near);
        // facing is the cosine between the sight line and the face normal: edge-on gives 0.4,
        // head-on gives 1. A vertex at the camera counts as head-on.
        float facing = distance > 0.0001f ? Math.abs(view.dot(normal)) / distance : 1f;
        float edge = EDGE_FLOOR + 0.6f * facing;
        out.addVertex(pose, at.x, at.y, at.z).setColor(r, g, b, alpha * near * edge);
    }
}
