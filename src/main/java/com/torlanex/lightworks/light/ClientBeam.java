package com.torlanex.lightworks.light;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.beam.BeamFrame;
import com.torlanex.lightworks.beam.BeamSpot;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.compat.DynamicLights;
import com.torlanex.lightworks.compat.DynamicSpot;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.host.SableHost;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side state of one beam: traces where it lands each tick, publishes a
 * dynamic-light spot there, and paints the projected tint and spot layers.
 */
public final class ClientBeam {

    /** Smallest spot move, in blocks, worth republishing. */
    private static final double MIN_SPOT_MOVE = 0.25;

    /** Ticks a handed-off spot stays at its old position. */
    private static final int HANDOFF_TICKS = 1;

    /** Beams farther than this from the camera get no handoff and skip their corner rays while moving. */
    private static final double HANDOFF_DISTANCE = 32;
    /** Dynamic-light handoffs started per tick, across all beams. */
    private static final int HANDOFFS_PER_TICK = 2;
    /**
     * Game tick the handoff count belongs to. MIN_VALUE makes the first call reset it.
     */
    private static long handoffTick = Long.MIN_VALUE;
    private static int handoffsThisTick;

    /** Peak change and direction dot below which a spot counts as unchanged. */
    private static final double MIN_PEAK_CHANGE = 0.5;
    /**
     * A cosine: about one degree of turn.
     */
    private static final double MIN_DIRECTION_DOT = 0.99985;

    /** Trace range cap outside the real world. */
    private static final double PREVIEW_RANGE = 8.0;

    private static final double CORNER_TRACE_DISTANCE = 32.0;

    /** Ticks between full corner traces while the beam moves; corners are carried in between. */
    private static final int MOVING_CORNER_INTERVAL = 8;

    /** Corner rays of the lens's 3x3 grid; {@link #CENTRE} is the middle one. */
    private static final int CORNERS = 9;
    /**
     * Index of the middle ray in the 3x3 grid.
     */
    private static final int CENTRE = BeamFrame.corner(0, 0);

    /** Glow radius, in blocks, per level of landing light. */
    private static final double GLOW_PER_LEVEL = 0.5;

    /** Spot colour for an untinted beam. */
    private static final int WHITE_SPOT = 16774364;

    /** Time per tick the moving beams' layer passes may take together. */
    private static final long LAYERS_BUDGET_NANOS = 1_500_000;

    /** Slowest pass interval before moving layers switch off, and how often a switched-off
     *  beam samples its cost again. */
    private static final int MAX_LAYERS_INTERVAL = 10;
    private static final int LAYERS_SAMPLE_TICKS = 20;

    /** Ticks to wait after a moving pass that painted nothing. */
    private static final int TOO_BIG_RETRY_TICKS = 10;

    /** Bounds on how far a moving beam's end may stray before its layers are re-found. */
    private static final double LIVE_MARGIN_MIN = 0.3;
    private static final double LIVE_MARGIN_MAX = 1.5;

    /** Per-frame re-finds allowed per tick. */
    private static final int MAX_REFINDS_PER_TICK = 3;
    /** Share of the margin the landing may stray before a re-find. */
    private static final double REFIND_SHARE = 0.8;

    /** Faces the moving beams may relight per frame, across all beams. */
    private static final int RELIGHT_FACES_PER_FRAME = 6000;

    /** Camera distance where moving layers start fading, and where they are dropped. */
    private static final double LAYER_FADE_DISTANCE = 48;
    private static final double LAYER_DISTANCE = 64;

    private static final double CHANGE_MARGIN = 2;

    /** Shared pacing of the moving beams' layer passes. */
    private static long layersTick;
    /**
     * Moving beams that asked for a turn during the current tick.
     */
    private static int layersWanted;
    private static int layersInterval = 1;
    private static boolean layersOff;
    private static boolean layersSampled;
    /**
     * Average nanoseconds of one moving pass that painted something.
     */
    private static double layersAverageNanos;

    private final ConeFalloff shape;
    private final float lensHalf;

    /** The dynamic light following the beam's landing. */
    @Nullable
    private DynamicSpot spot;
    /** Coloured projection of a tinted beam. */
    @Nullable
    private ProjectedTint tint;
    /** The spot projection. */
    @Nullable
    private ProjectedTint spotLayer;
    /** Tint and spot painted in a vehicle's frame. Null until the beam first hits a vehicle. */
    @Nullable
    private ProjectedTint vehicleTint;
    @Nullable
    private ProjectedTint vehicleSpot;
    /** Ends that landed on a vehicle this tick. */
    private final List<Vec3> vehicleEnds = new ArrayList<>();
    @Nullable
    private Vec3 vehicleSky;
    /** Colour and brightness the layers were last painted with. */
    private int layersRgb = -1;
    private int layersBrightness;
    private boolean layersShown;
    /** Whether this beam paces its moving passes on its own rather than sharing the budget. */
    private boolean own;
    /**
     * Game tick before which moving passes wait, set after a pass that painted nothing.
     */
    private long retryAt;
    /**
     * Set by a publish-worthy move or a reaching block change. Cleared only by a completed pass
     * that was not a sample.
     */
    private boolean layersStale;
    /**
     * Block change count already checked.
     */
    private long changesSeen = BlockChanges.count();

    /** The spot last handed to the dynamic light; null when none. */
    @Nullable
    private BeamSpot lastSpot;
    /** The tick's spot while the dynamic light follows every frame. */
    @Nullable
    private BeamSpot tickSpot;

    /** The traced middle-ray length; 0 when off. */
    private double length;

    private final float[] cornerRatios = new float[CORNERS];
    /**
     * One entry per rim ray, 24 in all.
     */
    private final float[] rimLengths = new float[BeamFrame.RIM];
    /**
     * Rim length over middle length, used to rescale carried rims.
     */
    private final float[] rimRatios = new float[BeamFrame.RIM];
    private final boolean[] rimHits = new boolean[BeamFrame.RIM];
    /** Ticks until the corners are traced again; spread per beam on the first trace. */
    private int ticksToCorners;
    /**
     * Distances and normals of the last full corner trace, reused while carrying.
     */
    private final double[] cornerDistances = new double[CORNERS];
    /** Whether each corner landed usefully off any vehicle: only those are carried forward. */
    private final boolean[] cornerLanded = new boolean[CORNERS];
    private final Vec3[] cornerNormals = new Vec3[CORNERS];
    /** The corner landings of this tick, traced or carried. */
    private final List<BeamTrace.Landing> edgeLandings = new ArrayList<>();
    /** Offset of the blended middle spot from the centre spot, applied on the frames between ticks. */
    private Vec3 middleOffset = Vec3.ZERO;
    /** Offset of the blended surface point from the centre one. */
    private Vec3 cutOffset = Vec3.ZERO;
    /**
     * Normal and peak of this tick's blended spot, reused by followFrame.
     */
    private Vec3 middleNormal = Vec3.ZERO;
    private double middlePeak;
    /** Whether the middle ray landed this tick. */
    private boolean tickCentreLanded;

    /** A second dynamic light left at the old spot while the main one moves. */
    @Nullable
    private DynamicSpot handoff;
    /**
     * Updates left before the handoff light is cleared.
     */
    private int handoffTicks;
    /** The nearest useful corner landing, used when the middle ray lands nowhere. */
    @Nullable
    private BeamTrace.Landing landing;
    /**
     * Scaled by /15 wherever it is used; 0 when off.
     */
    private int brightness;
    private int tintRgb = -1;
    /** Sky light at the beam origin, 0 to 1; 0 outside the real world. */
    private float skyExposure;
    private boolean preview;

    private boolean moving;
    /** The end the moving layers were last painted for; null when not moving. */
    @Nullable
    private Vec3 layersEnd;
    private double layersMargin = LIVE_MARGIN_MIN;

    /**
     * Reset at each update.
     */
    private int refindsThisTick;

    /** Set while a per-frame re-find paints the layers, so it skips the pass pacing. */
    private boolean refinding;

    /** Follow the render frame rather than the tick when moving. */
    private boolean spotEveryFrame;

    /** The side direction the render pose supplied, else null. */
    private double @Nullable [] sideHint;

    /** Whether the side fields end near the landing instead of at full range. */
    private boolean shortSides;
    /** The eased side-field reach; negative when unset. */
    private float sideReach = -1;
    /**
     * nanoTime of the last ease.
     */
    private long sideReachAt;
    /**
     * Target reach is 1.15 × length + 1 block, eased with a 0.08 s time constant.
     */
    private static final double SIDE_REACH_SCALE = 1.15;
    private static final double SIDE_REACH_PAST = 1.0;
    private static final float SIDE_REACH_EASE = 0.08F;

    /** Pooled light for beams whose spot is a {@link ClientLightSpot} and follows every frame. */
    @Nullable
    private ClientLightPool pool;
    @Nullable
    private Level poolLevel;
    /** The pose the pool was last cast from. */
    @Nullable
    private Vec3 poolOrigin;
    @Nullable
    private Vec3 poolDirection;
    private static final double POOL_STILL_DEGREES = 0.5;
    private static final double POOL_STILL_BLOCKS = 0.05;
    private static final int POOL_LEVEL = 12;
    /**
     * Neighbouring landings farther apart than this get a midpoint ray.
     */
    private static final double POOL_GAP = 2.0;
    private static final int POOL_SPLITS = 3;
    /**
     * Ray cap per cast, counting the 9 coarse rays.
     */
    private static final int POOL_MAX_RAYS = 64;

    /** Let the side fields end a little past the landing. */
    public void endSidesNearLanding() {
        shortSides = true;
    }

    /** Side-field reach this frame, eased toward the landing distance; 0 when the sides are
     *  not shortened, the beam is off, or the reach meets the full range. */
    public float sideReach() {
        // A negative sideReach makes the next call start at the target instead of easing.
        if (!shortSides || length <= 0) {
            sideReach = -1;
            return 0;
        }
        // Example: a length of 10 gives a target of 12.5.
        float target = (float) ((SIDE_REACH_SCALE * length) + SIDE_REACH_PAST);
        long now = System.nanoTime();
        if (sideReach < 0) {
            sideReach = target;
        } else {
            // Elapsed time is capped at 0.25 s, so after a pause the reach covers about 96% of the
            // gap at once.
            float seconds = Math.min(0.25f, (now - sideReachAt) / 1_000_000_000f);
            sideReach += (target - sideReach) * (1 - (float) Math.exp(-seconds / SIDE_REACH_EASE));
        }
        sideReachAt = now;
        // 0 means the side fields use the full range.
        return sideReach >= shape.range() ? 0 : sideReach;
    }

    /** The side direction the render pose supplied, else null. */
    public double @Nullable [] sideHint() {
        return sideHint;
    }

    public ClientBeam(ConeFalloff shape, float lensHalf) {
        this.shape = shape;
        this.lensHalf = lensHalf;
    }

    /** Follow every render frame instead of every tick. */
    public void followSpotEveryFrame() {
        spotEveryFrame = true;
    }

    /**
     * Per-frame pass for moving beams that follow every frame: retrace the middle ray at the
     * interpolated pose, move the dynamic light and re-find the layers if the end strayed.
     */
    static void followSpots(Level level, float partialTick) {
        for (BeamSource source : ClientBeams.snapshot()) {
            ClientBeam beam = source.beam();
            if (!beam.spotEveryFrame || !beam.moving || beam.brightness <= 0) {
                continue;
            }
            BeamPose at = source.renderBeam(partialTick);
            BeamTrace.Hit hit = BeamTrace.trace(level, at.origin(), at.direction(), BeamTrace.range(beam.shape));
            if (beam.followsFrames() && ClientSafety.works(ClientSafety.DYNAMIC_LIGHT)) {
                try {
                    beam.followFrame(at, hit);
                } catch (RuntimeException error) {
                    ClientSafety.failed(ClientSafety.DYNAMIC_LIGHT, error);
                }
            }
            if (ClientSafety.works(ClientSafety.LAYERS)) {
                try {
                    beam.refindIfLeft(level, at, hit);
                } catch (RuntimeException error) {
                    ClientSafety.failed(ClientSafety.LAYERS, error);
                    beam.clearLayers();
                }
            }
        }
    }

    /** Repaint the layers from this frame's landing once it strays past the share of the margin. */
    private void refindIfLeft(Level level, BeamPose at, BeamTrace.Hit hit) {
        if (!layersShown || layersEnd == null || !hit.hitBlock()
                || refindsThisTick >= MAX_REFINDS_PER_TICK) {
            return;
        }
        Vec3 end = hit.end();
        // Re-find once the frame's end strays past 80% of the margin. At the minimum margin of 0.3
        // that is 0.24 blocks.
        if (end.distanceTo(layersEnd) <= layersMargin * REFIND_SHARE) {
            return;
        }
        refindsThisTick++;
        refinding = true;
        try {
            // moved is passed as true so the pass always repaints. The finally block clears
            // refinding even if painting throws.
            updateLayers(level, at, new BeamTrace.Landing(hit, at.direction(), shape.onAxis(hit.distance())),
                    List.of(end), brightness, tintRgb, true);
        } finally {
            refinding = false;
        }
    }

    /** Whether the dynamic light is moved every frame. */
    private boolean followsFrames() {
        return spotEveryFrame && spot != null && spot.movesEveryFrame();
    }

    /** Move the dynamic light to this frame's landing, shifted by the tick's middle offset.
     *  Publishes only a real move. */
    private void followFrame(BeamPose at, BeamTrace.Hit hit) {
        // The offsets come from a tick whose middle ray landed. A frame whose ray misses, or a
        // tick without a centre landing, leaves the spot to the tick.
        if (!hit.hitBlock() || !tickCentreLanded) {
            return;
        }
        BeamSpot next = BeamTrace.spotFor(hit, at.direction(), shape.onAxis(hit.distance()) * brightness / 15.0);
        // middleOffset is reset to the Vec3.ZERO instance each tick. The reference check therefore
        // means a blended spot was made this tick, and only then are cutOffset, middleNormal and
        // middlePeak current.
        if (next != null && middleOffset != Vec3.ZERO) {
            next = new BeamSpot(
                    next.spotX() + middleOffset.x, next.spotY() + middleOffset.y, next.spotZ() + middleOffset.z,
                    next.surfaceX() + cutOffset.x, next.surfaceY() + cutOffset.y, next.surfaceZ() + cutOffset.z,
                    next.dirX(), next.dirY(), next.dirZ(),
                    middlePeak, middleNormal.x, middleNormal.y, middleNormal.z);
        }
        if (worthPublishing(lastSpot, next)) {
            lastSpot = next;
            setSpot(next);
        }
    }

    public float lensHalf() {
        return lensHalf;
    }

    public ConeFalloff shape() {
        return shape;
    }

    /** True when the beam is not in the real world. */
    public boolean preview() {
        return preview;
    }


    /**
     * Per-tick update: trace the middle and corner rays, publish the spot when it moved,
     * and repaint the layers. Turns the beam off when disabled or dark.
     */
    public void update(Level level, BeamPose beam, BeamPose drawn, int brightness, int tintRgb) {
        refindsThisTick = 0;
        // With HANDOFF_TICKS at 1, the handoff light is cleared on the very next update.
        if (handoffTicks > 0 && --handoffTicks == 0 && handoff != null) {
            setHandoff(null);
        }
        if (!ClientBeams.enabled() || brightness <= 0) {
            off();
            return;
        }
        if (spot == null) {
            spot = ClientBeams.isRealWorld(level)
                    ? DynamicLights.createSpot()
                    : DynamicSpot.NONE;
        }

        // A moving beam is traced at its drawn pose.
        BeamPose at = beam.moving() ? drawn : beam;
        this.moving = at.moving();
        this.sideHint = at.sideHint();
        double range = BeamTrace.range(shape);
        BeamTrace.Hit hit = BeamTrace.trace(level, at.origin(), at.direction(),
                ClientBeams.isRealWorld(level) ? range : Math.min(range, PREVIEW_RANGE));
        this.length = hit.distance();
        // Must run before the landing is read below, because it refills edgeLandings, vehicleEnds
        // and, on a full trace, this.landing.
        List<Vec3> ends = traceCorners(level, at, hit,
                ClientBeams.isRealWorld(level) ? range : Math.min(range, PREVIEW_RANGE));
        // If the middle ray misses, fall back to the nearest corner or inner landing found by
        // traceCorners. A far beam traces no corners, so this is null.
        BeamTrace.Landing centreLanding = hit.hitBlock()
                ? new BeamTrace.Landing(hit, at.direction(), shape.onAxis(hit.distance()))
                : this.landing;

        // While moving, blend the centre landing with the corner landings into one middle spot.
        BeamSpot centreSpot = centreLanding == null ? null : BeamTrace.spotFor(
                centreLanding.hit(), centreLanding.direction(),
                centreLanding.light() * brightness / 15.0);
        BeamSpot next = centreSpot;
        // Reset every tick so followFrame never applies an offset from an older tick.
        middleOffset = Vec3.ZERO;
        tickCentreLanded = hit.hitBlock();
        if (moving && centreSpot != null && hit.hitBlock() && !edgeLandings.isEmpty()
                && !(spot instanceof ClientLightSpot)) {
            // relax grows as the centre light falls, and is used only when following frames.
            // Example: light 12 gives 0.2; light 15 or more gives 0.
            double relax = spotEveryFrame
                    ? Math.max(0, Math.min(1, 1 - centreLanding.light() / 15.0))
                    : 0;
            double weight = BeamTrace.weight(centreLanding, centreLanding, relax);
            double distance = weight * centreLanding.hit().distance();
            for (BeamTrace.Landing edge : edgeLandings) {
                double w = BeamTrace.weight(centreLanding, edge, relax);
                weight += w;
                distance += w * edge.hit().distance();
            }
            // The peak is the on-axis light at the weight-averaged landing distance of centre and
            // corners.
            double peak = weight > 0 ? shape.onAxis(distance / weight) : centreLanding.light();
            BeamSpot proxySpot = BeamTrace.middleSpot(centreLanding, edgeLandings,
                    peak * brightness / 15.0, relax);
            if (proxySpot != null) {
                middleOffset = new Vec3(
                        proxySpot.spotX() - centreSpot.spotX(),
                        proxySpot.spotY() - centreSpot.spotY(),
                        proxySpot.spotZ() - centreSpot.spotZ());
                cutOffset = new Vec3(
                        proxySpot.surfaceX() - centreSpot.surfaceX(),
                        proxySpot.surfaceY() - centreSpot.surfaceY(),
                        proxySpot.surfaceZ() - centreSpot.surfaceZ());
                middleNormal = new Vec3(proxySpot.normalX(), proxySpot.normalY(), proxySpot.normalZ());
                middlePeak = proxySpot.peak();
                next = proxySpot;
            }
        } else if (spotEveryFrame && moving && !hit.hitBlock() && !edgeLandings.isEmpty()
                && !(spot instanceof ClientLightSpot)) {
            double weight = 0;
            double distance = 0;
            for (BeamTrace.Landing edge : edgeLandings) {
                weight += edge.light();
                distance += edge.light() * edge.hit().distance();
            }
            if (weight > 0) {
                BeamSpot proxySpot = BeamTrace.middleOf(edgeLandings,
                        shape.onAxis(distance / weight) * brightness / 15.0);
                if (proxySpot != null) {
                    next = proxySpot;
                }
            }
        }

        this.brightness = brightness;
        this.tintRgb = tintRgb;
        this.preview = !ClientBeams.isRealWorld(level);
        this.skyExposure = ClientBeams.isRealWorld(level)
                ? level.getBrightness(LightLayer.SKY, BlockPos.containing(at.origin())) / 15.0F
                : 0;
        updatePool(level, at, brightness);
        boolean moved;
        // When frames move the light, the tick only records its own spot so the layers still learn
        // of the move. It publishes itself only when the middle ray misses, since followFrame then
        // does nothing.
        if (followsFrames()) {
            moved = worthPublishing(tickSpot, next);
            if (moved) {
                tickSpot = next;
            }
            if (!hit.hitBlock() && worthPublishing(lastSpot, next)) {
                lastSpot = next;
                setSpot(next);
            }
        } else {
            moved = worthPublishing(lastSpot, next);
            if (moved) {
                // Leave a second light at the old spot for a moment while the main one moves.
                if (moving && lastSpot != null && next != null && !(spot instanceof ClientLightSpot) && cameraDistanceSqr(at) < HANDOFF_DISTANCE * HANDOFF_DISTANCE
                        && takeHandoff(level)) {
                    setHandoff(lastSpot);
                    handoffTicks = HANDOFF_TICKS;
                }
                lastSpot = next;
                setSpot(next);
            }
        }

        if (ClientSafety.works(ClientSafety.LAYERS)) {
            try {
                updateLayers(level, at, centreLanding, ends, brightness, tintRgb, moved);
            } catch (RuntimeException error) {
                ClientSafety.failed(ClientSafety.LAYERS, error);
                clearLayers();
            }
        }
    }

    private boolean poolMode() {
        return spotEveryFrame && spot instanceof ClientLightSpot;
    }


    /**
     * Cast the pooled light for this tick. A turning or moving beam is cast one step ahead
     * of its pose; a still one is cast where it is.
     */
    private void updatePool(Level level, BeamPose at, int brightness) {
        if (!poolMode() || !ClientBeams.isRealWorld(level)) {
            clearPool();
            return;
        }
        if (!ClientSafety.works(ClientSafety.DYNAMIC_LIGHT)) {
            clearPool();
            return;
        }
        try {
        // A new level gets a new pool. The old pool is cleared in the level it was made for.
        if (pool == null || poolLevel != level) {
            clearPool();
            pool = new ClientLightPool();
            poolLevel = level;
        }
        // Example: brightness 15 gives level 12, and brightness 7 gives 84 / 15 = 5 by integer
        // division. It is never below 1.
        int lightLevel = Math.max(1, Math.min(15, POOL_LEVEL * brightness / 15));
        Vec3 origin = at.origin();
        Vec3 direction = at.direction().normalize();
        boolean still = true;
        if (poolOrigin != null && poolDirection != null) {
            double turned = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1,
                    direction.dot(poolDirection)))));
            double moved = origin.distanceTo(poolOrigin);
            still = turned < POOL_STILL_DEGREES && moved < POOL_STILL_BLOCKS;
            if (!still) {
                // The pose is extrapolated one tick ahead. Example: an origin that moved from x 10
                // to 10.3 is cast at 10.6. The true pose is stored, not the extrapolated one.
                Vec3 aheadOrigin = origin.add(origin.subtract(poolOrigin));
                Vec3 aheadDirection = direction.add(direction.subtract(poolDirection)).normalize();
                poolOrigin = origin;
                poolDirection = direction;
                origin = aheadOrigin;
                direction = aheadDirection;
            }
        }
        // A still pose is also stored, so each tick's change is measured against the tick before.
        if (still) {
            poolOrigin = origin;
            poolDirection = direction;
        }
        List<BeamTrace.Landing> landings = poolLandings(level, origin, direction);
        pool.update(level, landings, lightLevel, level.getGameTime(), still ? 4 : 0);
        } catch (RuntimeException error) {
            ClientSafety.failed(ClientSafety.DYNAMIC_LIGHT, error);
            clearPool();
        }
    }

    /**
     * The pool's rays: a coarse 3x3 grid over a 17x17 lattice across half the visible cone,
     * then midpoints between neighbouring landings that lie far apart, halving the step until
     * the ray budget is spent. Returns every useful landing.
     */
    private List<BeamTrace.Landing> poolLandings(Level level, Vec3 origin, Vec3 axis) {
        double[] u = BeamFrame.side(axis.x, axis.y, axis.z, sideHint);
        double[] v = BeamFrame.up(axis.x, axis.y, axis.z, u);
        // The pool covers half the visible cone and half the lens.
        double spread = Math.tan(BeamTrace.visibleHalfAngle(shape)) / 2.0;
        double range = BeamTrace.range(shape);
        int size = 16;
        BeamTrace.Hit[][] hits = new BeamTrace.Hit[size + 1][size + 1];
        // Held in an array so the lambda can count rays.
        int[] traced = {0};
        BiFunction<Integer, Integer, BeamTrace.Hit> cast = (i, j) -> {
            if (hits[i][j] == null) {
                // Maps lattice index 0..16 to -1..1, so index 8 is the axis.
                double cu = i * 2.0 / size - 1.0;
                double cv = j * 2.0 / size - 1.0;
                Vec3[] ray = BeamTrace.ray(cu, cv, origin, axis, u, v, spread, lensHalf / 2.0F);
                hits[i][j] = BeamTrace.trace(level, ray[0], ray[1], range);
                traced[0]++;
            }
            return hits[i][j];
        };
        // The first pass at indices 0, 8 and 16 casts the 9 coarse rays.
        int step = size / 2;
        for (int i = 0; i <= size; i += step) {
            for (int j = 0; j <= size; j += step) {
                cast.apply(i, j);
            }
        }
        // Passes at steps 8, 4 and 2 add midpoints at spacing 4, 2 and 1. The 64-ray budget,
        // coarse rays included, is also checked before each cast, so a pass may stop part way.
        for (; step > 1 && traced[0] < POOL_MAX_RAYS; step /= 2) {
            for (int line = 0; line <= size; line += step) {
                for (int k = 0; k + step <= size; k += step) {
                    for (boolean alongV : new boolean[]{true, false}) {
                        int ai = alongV ? line : k;
                        int aj = alongV ? k : line;
                        int bi = alongV ? line : k + step;
                        int bj = alongV ? k + step : line;
                        BeamTrace.Hit first = hits[ai][aj];
                        BeamTrace.Hit second = hits[bi][bj];
                        // A midpoint is cast only between two traced neighbours that both land
                        // usefully and whose ends are more than 2 blocks apart.
                        if (first != null && second != null && BeamTrace.landsUsefully(first)
                                && BeamTrace.landsUsefully(second)
                                && !(first.end().distanceTo(second.end()) <= POOL_GAP)
                                && traced[0] < POOL_MAX_RAYS) {
                            cast.apply((ai + bi) / 2, (aj + bj) / 2);
                        }
                    }
                }
            }
        }
        List<BeamTrace.Landing> landings = new ArrayList<>();
        for (int i = 0; i <= size; i++) {
            for (int j = 0; j <= size; j++) {
                BeamTrace.Hit hit = hits[i][j];
                if (hit != null && BeamTrace.landsUsefully(hit)) {
                    // The direction is measured from the cast origin to the end, not along the ray
                    // that was traced.
                    landings.add(new BeamTrace.Landing(hit, hit.end().subtract(origin).normalize(),
                            shape.onAxis(hit.distance())));
                }
            }
        }
        return landings;
    }

    private void clearPool() {
        poolOrigin = null;
        poolDirection = null;
        if (pool != null && poolLevel != null) {
            pool.clear(poolLevel);
        }
        pool = null;
        poolLevel = null;
    }

    private static boolean takeHandoff(Level level) {
        long now = level.getGameTime();
        // The count resets on the first call of each new game tick, across all beams.
        if (now != handoffTick) {
            handoffTick = now;
            handoffsThisTick = 0;
        }
        // The count keeps rising on refused calls; only the first two calls of a game tick
        // succeed.
        return handoffsThisTick++ < HANDOFFS_PER_TICK;
    }

    private void setHandoff(@Nullable BeamSpot to) {
        // Outside the real world the spot is NONE, so no handoff is made. A handoff light is
        // created only when there is a spot to put in it.
        if (!ClientSafety.works(ClientSafety.DYNAMIC_LIGHT) || spot == null || spot == DynamicSpot.NONE) {
            return;
        }
        try {
        if (handoff == null) {
            if (to == null) {
                return;
            }
            handoff = DynamicLights.createSpot();
        }
        handoff.set(to);
        } catch (RuntimeException error) {
            ClientSafety.failed(ClientSafety.DYNAMIC_LIGHT, error);
        }
    }

    private void setSpot(@Nullable BeamSpot to) {
        if (!ClientSafety.works(ClientSafety.DYNAMIC_LIGHT)) {
            return;
        }
        try {
        // A ClientLightSpot is handed null while still or in pool mode, leaving the light to the
        // pool. Callers make sure spot exists before calling.
        spot.set(spot instanceof ClientLightSpot && (!moving || poolMode()) ? null : to);
        } catch (RuntimeException error) {
            ClientSafety.failed(ClientSafety.DYNAMIC_LIGHT, error);
        }
    }

    /**
     * Repaint the tint and spot layers when something changed. Moving beams share a time
     * budget across ticks; when it runs out their layers switch off and are sampled now and then.
     */
    private void updateLayers(Level level, BeamPose at, @Nullable BeamTrace.Landing landing,
                              List<Vec3> ends, int brightness, int tintRgb, boolean moved) {
        // Still beams count as distance 0, so they are never faded or dropped by distance.
        double camera = at.moving()
                ? Math.sqrt(cameraDistanceSqr(at))
                : 0;
        // No ends anywhere, outside the real world, coloured light off, or 64 blocks or more from
        // the camera: clear the layers.
        if (ends.isEmpty() && vehicleEnds.isEmpty() || !ClientBeams.isRealWorld(level)
                || !LightworksClientConfig.colouredLight() || camera >= LAYER_DISTANCE) {
            clearLayers();
            return;
        }
        layersStale |= moved;
        if (changesSeen != BlockChanges.count()) {
            // Only changed blocks that reach this beam mark it stale. The counter is advanced
            // either way.
            layersStale |= BlockChanges.any(changesSeen, pos -> reaches(at, landing, brightness, pos));
            changesSeen = BlockChanges.count();
        }
        if (!layersStale && tintRgb == layersRgb && brightness == layersBrightness && layersShown) {
            return;
        }
        long tick = level.getGameTime();
        boolean sample = false;
        // A beam with its own pacing skips the shared budget and only waits out retryAt.
        if (at.moving() && own) {
            if (tick < retryAt) {
                return;
            }
        } else if (at.moving()) {
            // A per-frame re-find bypasses the turn and is not counted in layersWanted.
            boolean turn = refinding || layersTurn(tick);
            // While switched off, at most one beam per tick paints, and only on ticks divisible by
            // 20. layersSampled is reset when layersTurn sees a new tick.
            if (layersOff) {
                // Switched off: paint only one sample now and then to measure the cost.
                clearLayers();
                sample = tick % LAYERS_SAMPLE_TICKS == 0 && !layersSampled;
                if (!sample) {
                    return;
                }
                layersSampled = true;
            } else if (!turn || tick < retryAt) {
                return;
            }
        }
        long start = System.nanoTime();
        ProjectedTint.newBeam();
        // Fades from full at 48 blocks to none at 64. Example: brightness 15 at 56 blocks gives
        // 0.5.
        float strength = (brightness / 15.0F)
                * (float) Math.min(1, (LAYER_DISTANCE - camera) / (LAYER_DISTANCE - LAYER_FADE_DISTANCE));
        // Example: light 10 at brightness 15 gives a 5-block glow.
        double glowRadius = landing == null ? 0 : landing.light() * brightness / 15.0 * GLOW_PER_LEVEL;
        // Half a block back along the landing direction, in front of the surface.
        Vec3 glowCentre = landing == null ? at.origin() : landing.hit().end().subtract(landing.direction().scale(0.5));
        // When the middle ray hit off any vehicle its end was added first, so this is the centre.
        // Otherwise it is the first corner end.
        Vec3 end = ends.isEmpty() ? null : ends.get(0);
        // Must read layersEnd before it is replaced just below. The margin grows with how far the
        // end moved since the last paint: min(1.5, 0.3 + 1.5 × drift). Example: a drift of 0.4
        // gives 0.9, and a drift of 1 or more gives the 1.5 cap.
        double margin = at.moving() && end != null && layersEnd != null
                ? Math.min(LIVE_MARGIN_MAX, LIVE_MARGIN_MIN + LIVE_MARGIN_MAX * end.distanceTo(layersEnd))
                : LIVE_MARGIN_MIN;
        layersEnd = at.moving() ? end : null;
        layersMargin = margin;
        if (tintRgb >= 0 && !ends.isEmpty()) {
            if (tint == null) {
                tint = new ProjectedTint();
            }
            tint.live(at.moving() ? shape : null, lensHalf, margin);
            tint.beam(level, at.origin(), at.direction(), at.sideHint(), shape,
                    lensHalf, ends, glowCentre, glowRadius, tintRgb, strength, at.moving());
        } else if (tint != null) {
            tint.clear();
        }

        if (spotLayer == null) {
            spotLayer = new ProjectedTint();
        }
        if (ends.isEmpty()) {
            spotLayer.clear();
        } else {
            spotLayer.live(at.moving() ? shape : null, lensHalf, margin);
            spotLayer.spot(level, at.origin(), at.direction(),
                    at.sideHint(), shape, lensHalf, ends, tintRgb < 0 ? WHITE_SPOT : tintRgb,
                    strength, at.moving(),
                    at.moving() && !DynamicLights.present(),
                    glowCentre, glowRadius);
        }
        paintVehicle(level, at, tintRgb, strength, glowCentre, glowRadius);
        if (at.moving()) {
            // spotLayer was created above, so only the vehicle layer can be missing.
            int painted = spotLayer.faces() + (vehicleSpot == null ? 0 : vehicleSpot.faces());
            if (painted > 0) {
                // Running average of a moving pass's cost, including vehicle painting. Samples
                // weigh 0.5, other passes 0.1. Example: average 1 ms and a 2 ms pass give 1.1 ms.
                // Passes that painted nothing are left out.
                layersAverageNanos += ((System.nanoTime() - start) - layersAverageNanos)
                        * (sample ? 0.5 : 0.1);
            } else
                // Nothing painted: wait before trying again.
                retryAt = tick + TOO_BIG_RETRY_TICKS;
        }
        // A sample only measures cost: its layers are cleared and the beam stays stale, so it is
        // not marked as shown.
        if (sample) {
            clearLayers();
            return;
        }
        layersStale = false;
        layersShown = true;
        layersRgb = tintRgb;
        layersBrightness = brightness;
    }

    /** Paint the layers in the frame of the vehicle the first vehicle end landed on, or clear them. */
    private void paintVehicle(Level level, BeamPose at, int tintRgb, float strength,
                              Vec3 glowCentre, double glowRadius) {
        // The first vehicle end's block picks the frame, and all vehicle ends are painted in it.
        BlockPos block = vehicleEnds.isEmpty() ? null : BlockPos.containing(vehicleEnds.get(0));
        Vec3 origin = block == null ? null : SableHost.intoVehicle(level, block, at.origin());
        Vec3 direction = block == null ? null : SableHost.intoVehicleDirection(level, block, at.direction());
        // If either transform into the vehicle gives null, the vehicle layers are cleared.
        if (origin == null || direction == null) {
            clearVehicleLayers();
            return;
        }
        Vec3 glow = SableHost.intoVehicle(level, block, glowCentre);
        ProjectedTint.newBeam();
        if (tintRgb < 0) {
            if (vehicleTint != null) {
                vehicleTint.clear();
            }
        } else {
            if (vehicleTint == null) {
                vehicleTint = new ProjectedTint();
            }
            vehicleTint.onVehicle(block);
            vehicleTint.beam(level, origin, direction, null, shape, lensHalf,
                    vehicleEnds, glow, glowRadius, tintRgb, strength, at.moving());
            vehicleTint.skyAt(level, vehicleSky);
        }
        if (vehicleSpot == null) {
            vehicleSpot = new ProjectedTint();
        }
        vehicleSpot.onVehicle(block);
        vehicleSpot.spot(level, origin, direction, null, shape, lensHalf,
                vehicleEnds, tintRgb < 0 ? WHITE_SPOT : tintRgb, strength, at.moving(),
                false, glow, glowRadius);
        vehicleSpot.skyAt(level, vehicleSky);
    }

    private void clearVehicleLayers() {
        if (vehicleTint != null) {
            vehicleTint.clear();
        }
        if (vehicleSpot != null) {
            vehicleSpot.clear();
        }
    }

    /** Whether a changed block lies near the landing's glow or within the cone, with two blocks to spare. */
    private boolean reaches(BeamPose at, @Nullable BeamTrace.Landing landing, int brightness, long pos) {
        Vec3 centre = Vec3.atCenterOf(BlockPos.of(pos));
        if (landing != null) {
            // The glow radius plus two blocks to spare.
            double glow = landing.light() * brightness / 15.0 * GLOW_PER_LEVEL + CHANGE_MARGIN;
            if (landing.hit().end().distanceToSqr(centre) < glow * glow) {
                return true;
            }
        }
        Vec3 fromLens = centre.subtract(at.origin());
        double along = fromLens.dot(at.direction());
        if (along < -CHANGE_MARGIN || along > BeamTrace.range(shape) + CHANGE_MARGIN) {
            return false;
        }
        double across = fromLens.subtract(at.direction().scale(along)).length();
        // sqrt(2) reaches the corners of the square lens grid. Example: with tan = 1 at 10 blocks
        // along, the reach is 14.1 + lensHalf + 2.
        return across < Math.tan(BeamTrace.visibleHalfAngle(shape)) * Math.max(0, along) * Math.sqrt(2) + lensHalf + CHANGE_MARGIN;
    }

    /** Relight the shown layers of moving beams at this frame's pose, within a shared face budget. */
    static void relightMoving(float partialTick) {
        int budget = RELIGHT_FACES_PER_FRAME;
        for (BeamSource source : ClientBeams.snapshot()) {
            ClientBeam beam = source.beam();
            if (!beam.moving || beam.preview || !beam.layersShown) {
                continue;
            }
            // Once the face budget is spent, the remaining beams are not relit this frame. The
            // last beam relit may overshoot the budget.
            if (budget <= 0) {
                continue;
            }
            BeamPose pose = source.renderBeam(partialTick);
            if (beam.spotLayer != null) {
                budget -= beam.spotLayer.relight(pose.origin(), pose.direction(),
                        pose.sideHint(), true);
            }
            if (beam.tint != null) {
                budget -= beam.tint.relight(pose.origin(), pose.direction(),
                        pose.sideHint(), true);
            }
        }
    }

    /** Whether this beam may repaint its moving layers this tick. Once per tick the interval is
     *  recomputed from the measured cost against the budget; beams are staggered by identity. */
    private boolean layersTurn(long tick) {
        if (tick != layersTick) {
            layersTick = tick;
            // The interval is the number of ticks the moving beams need to share the pass budget,
            // counted from the beams that asked during the previous tick. Example: 10 beams
            // asking, with a 0.5 ms average, give ceil(9 × 0.5 / 1.5) = 3.
            layersInterval = (int) Math.max(1,
                    Math.ceil((layersWanted - 1) * layersAverageNanos / LAYERS_BUDGET_NANOS));
            layersWanted = 0;
            layersSampled = false;
            // Hysteresis: layers switch off above 10 and stay off until the interval drops to 5 or
            // less.
            layersOff = layersInterval > MAX_LAYERS_INTERVAL || (layersOff && layersInterval > MAX_LAYERS_INTERVAL / 2);
        }
        layersWanted++;
        // The identity hash staggers beams, so with interval 3 about a third of them paint each
        // tick. The interval is capped at 10 here even while it is larger.
        return (tick + System.identityHashCode(this)) % Math.min(layersInterval, MAX_LAYERS_INTERVAL) == 0;
    }

    private void clearLayers() {
        if (tint != null) {
            tint.clear();
        }
        if (spotLayer != null) {
            spotLayer.clear();
        }
        clearVehicleLayers();
        layersShown = false;
    }

    private static double cameraDistanceSqr(BeamPose at) {
        return Minecraft.getInstance().gameRenderer.getMainCamera().getPosition()
                .distanceToSqr(at.origin());
    }

    private static boolean farFromCamera(BeamPose at) {
        return cameraDistanceSqr(at) > HANDOFF_DISTANCE * HANDOFF_DISTANCE;
    }


    /**
     * Trace the corner and rim rays, or carry the last corners forward while a moving beam
     * waits for its next full trace. Returns the ends off vehicles; vehicle ends go to
     * {@link #vehicleEnds}.
     */
    private List<Vec3> traceCorners(Level level, BeamPose at, BeamTrace.Hit centre, double range) {
        List<Vec3> ends = new ArrayList<>(CORNERS);
        vehicleEnds.clear();
        vehicleSky = null;
        edgeLandings.clear();
        if (centre.hitBlock()) {
            addEnd(ends, centre);
        }

        Vec3 a = at.direction();
        boolean far = at.moving() && farFromCamera(at);
        // Corners are carried only for a near, moving beam whose middle ray hit. The countdown is
        // only decremented when those hold, so a still or far beam traces in full every tick.
        if (at.moving() && !far && centre.hitBlock() && --ticksToCorners > 0) {
            for (int k = 0; k < BeamFrame.RIM; k++) {
                // Carried rims keep their last ratio to the middle length, so they stretch with
                // it. Example: ratio 1.2 with a new middle length of 10 gives 12, capped at the
                // trace range.
                rimLengths[k] = (float) Math.min(range, rimRatios[k] * centre.distance());
            }
            carryCorners(at, ends);
            return ends;
        }
        // Starts at 0, so the first near, moving tick with a middle hit takes it to -1 and adds a
        // per-beam offset of 0 to 7 ticks, spreading beams' full traces apart. Afterwards it runs
        // out at 0 and restarts at 8: one full trace, then 7 carried ticks.
        ticksToCorners = MOVING_CORNER_INTERVAL + (ticksToCorners < 0 ? (System.identityHashCode(this) & 7) : 0);
        double[] u = BeamFrame.side(a.x, a.y, a.z, at.sideHint());
        double[] v = BeamFrame.up(a.x, a.y, a.z, u);
        double spread = Math.tan(BeamTrace.visibleHalfAngle(shape));
        this.landing = null;
        float[] cornerLengths = new float[CORNERS];
        boolean[] cornerHits = new boolean[CORNERS];
        for (int i = 0; i < CORNERS; i++) {
            // The centre slot and far beams copy the middle ray and are never carried.
            if (i != CENTRE && !far) {
                Vec3[] ray = BeamTrace.cornerRay(i, at.origin(), a, u, v, spread, lensHalf);
                BeamTrace.Hit hit = BeamTrace.trace(level, ray[0], ray[1], range);
                // The 0.01 floor guards against a zero middle distance.
                cornerRatios[i] = (float) (hit.distance() / Math.max(0.01, centre.distance()));
                cornerLengths[i] = (float) hit.distance();
                cornerHits[i] = hit.hitBlock();
                cornerDistances[i] = hit.distance();
                cornerNormals[i] = hit.normal();
                // Only corners landing usefully off every vehicle are carried or blended.
                cornerLanded[i] = BeamTrace.landsUsefully(hit) && hit.onVehicle() == null;
                if (cornerLanded[i]) {
                    edgeLandings.add(new BeamTrace.Landing(hit, ray[1], BeamTrace.edgeLight(shape, hit.distance())));
                }
                if (hit.hitBlock()) {
                    addEnd(ends, hit);
                    // The nearest useful corner landing, vehicle hits included.
                    if (BeamTrace.landsUsefully(hit) && (landing == null || hit.distance() < landing.hit().distance())) {
                        landing = new BeamTrace.Landing(hit, ray[1], BeamTrace.edgeLight(shape, hit.distance()));
                    }
                }
            } else {
                cornerRatios[i] = 1;
                cornerLengths[i] = (float) centre.distance();
                cornerHits[i] = centre.hitBlock();
                cornerLanded[i] = false;
            }
        }
        // The middle ray missed: fall back to a landing from inside the cone.
        if (!centre.hitBlock() && !far) {
            BeamTrace.Landing inner = BeamTrace.halfLanding(level, at.origin(), a, at.sideHint(), shape, lensHalf, range);
            if (inner != null) {
                landing = inner;
            }
        }
        traceRim(level, at, centre, range, u, v, spread, cornerLengths, cornerHits);
        return ends;
    }

    /** Rebuild the landed corners' ends and landings along this tick's corner rays at their last distances. */
    private void carryCorners(BeamPose at, List<Vec3> ends) {
        Vec3 a = at.direction();
        double[] u = BeamFrame.side(a.x, a.y, a.z, at.sideHint());
        double[] v = BeamFrame.up(a.x, a.y, a.z, u);
        double spread = Math.tan(BeamTrace.visibleHalfAngle(shape));
        for (int i = 0; i < CORNERS; i++) {
            // Corners that did not land are left out of this tick's ends.
            if (i == CENTRE || !cornerLanded[i]) {
                continue;
            }
            Vec3[] ray = BeamTrace.cornerRay(i, at.origin(), a, u, v, spread, lensHalf);
            Vec3 end = ray[0].add(ray[1].scale(cornerDistances[i]));
            ends.add(end);
            // The block is taken 0.01 past the end, inside the surface. The normal is the one from
            // the last full trace.
            BeamTrace.Hit carried = new BeamTrace.Hit(end, BlockPos.containing(end.add(ray[1].scale(0.01))),
                    cornerDistances[i], cornerNormals[i]);
            edgeLandings.add(new BeamTrace.Landing(carried, ray[1], BeamTrace.edgeLight(shape, cornerDistances[i])));
        }
    }

    private void traceRim(Level level, BeamPose at, BeamTrace.Hit centre, double range,
                          double[] u, double[] v, double spread,
                          float[] cornerLengths, boolean[] cornerHits) {
        for (int k = 0; k < BeamFrame.RIM; k++) {
            double ru = BeamFrame.rimU(k);
            double rv = BeamFrame.rimV(k);
            if (at.moving()) {
                // Moving: interpolate the rim point between its two neighbouring corners.
                boolean alongU = Math.abs(rv) == 1;
                double t = alongU ? ru : rv;
                // Corners sit at -1, 0 and 1, so t <= 0 blends corners -1..0 and t > 0 blends
                // 0..1. share is always between 0 and 1.
                int from = t <= 0 ? -1 : 0;
                double share = t - from;
                int a = alongU ? BeamFrame.corner(from, (int) rv) : BeamFrame.corner((int) ru, from);
                int b = alongU ? BeamFrame.corner(from + 1, (int) rv) : BeamFrame.corner((int) ru, from + 1);
                rimLengths[k] = (float) (cornerLengths[a] + (cornerLengths[b] - cornerLengths[a]) * share);
                rimHits[k] = share < 0.5 ? cornerHits[a] : cornerHits[b];
            } else {
                Vec3[] ray = BeamTrace.ray(ru, rv, at.origin(), at.direction(), u, v, spread, lensHalf);
                BeamTrace.Hit rim = BeamTrace.trace(level, ray[0], ray[1], range);
                rimLengths[k] = (float) rim.distance();
                rimHits[k] = rim.hitBlock();
            }
            // Stored so carried ticks can rescale the rims. The 0.01 floor keeps a zero middle
            // distance from dividing by zero.
            rimRatios[k] = (float) (rimLengths[k] / Math.max(0.01, centre.distance()));
        }
    }

    private void addEnd(List<Vec3> ends, BeamTrace.Hit hit) {
        if (hit.onVehicle() == null) {
            ends.add(hit.end());
            return;
        }
        vehicleEnds.add(hit.onVehicle());
        // The world point of the first vehicle hit, used for the vehicle layers' sky light.
        if (vehicleSky == null) {
            vehicleSky = hit.end();
        }
    }

    private static boolean worthPublishing(@Nullable BeamSpot current, @Nullable BeamSpot next) {
        if (current == null || next == null) {
            // Publish when exactly one side is null; two nulls count as unchanged.
            return current != next;
        }
        return next.differsFrom(current, MIN_SPOT_MOVE, MIN_PEAK_CHANGE, MIN_DIRECTION_DOT);
    }

    /** The beam is disabled or dark: clear its light and layers. */
    public void off() {
        // Unlike release, the spot and layer objects are kept for reuse.
        clearPool();
        lastSpot = null;
        tickSpot = null;
        length = 0;
        brightness = 0;
        if (spot != null) {
            setSpot(null);
        }
        handoffTicks = 0;
        setHandoff(null);
        clearLayers();
    }

    /** Remove the dynamic lights and drop all state. */
    public void release() {
        clearPool();
        if (spot != null) {
            spot.remove();
            spot = null;
        }
        if (handoff != null) {
            handoff.remove();
            handoff = null;
        }
        handoffTicks = 0;
        clearLayers();
        tint = null;
        spotLayer = null;
        vehicleTint = null;
        vehicleSpot = null;
        lastSpot = null;
        tickSpot = null;
        length = 0;
        brightness = 0;
    }

    /** The spot last published. */
    @Nullable
    public BeamSpot lastSpot() {
        return lastSpot;
    }

    /** The traced middle-ray length; 0 when off. */
    public double length() {
        return length;
    }

    /** Length of rim ray {@code k}; 0 when off. */
    public float rimLength(int k) {
        return length <= 0 ? 0 : rimLengths[k];
    }

    /** Whether rim ray {@code k} hit a block. */
    public boolean rimHit(int k) {
        return rimHits[k];
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    /** Negative when untinted. */
    public int tintRgb() {
        return tintRgb;
    }

    /** 0 when off. */
    public int brightness() {
        return brightness;
    }

    /** Sky light at the beam origin, 0 to 1. */
    public float skyExposure() {
        return skyExposure;
    }
}
