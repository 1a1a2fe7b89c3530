/*
 * Works out coloured light for the block faces around a beam, a spot or a glow, keeps it per
 * instance, and draws all registered instances each frame in three blended passes. beam, spot and
 * glow either flood out from the lit points or sweep a sphere to find faces that are uncovered and
 * can be seen. They sample a 5 x 5 grid of brightness values on each face, store it relative to an
 * anchor block, and then show sets the colour and registers the instance. When live has set a
 * shape, relight rewrites only the beam's share of those samples as the beam moves. At the render
 * stage, expired instances are dropped and each remaining one is posed for the camera, through its
 * vehicle's matrix if it rides one. Non-spot tints are then summed per face into shared static
 * buffers and drawn multiplied, while spots get a brightening pass and an additive pass. The
 * visibility caches and mix buffers are static and shared by every instance, so each holds data
 * for one beam or one frame at a time.
 */
package com.torlanex.lightworks.light;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.beam.BeamFrame;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.beam.LightMix;
import com.torlanex.lightworks.debug.Timer;
import com.torlanex.lightworks.host.SableHost;
import com.torlanex.lightworks.render.MainTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.simibubi.create.content.decoration.copycat.CopycatPanelBlock;
import com.simibubi.create.content.decoration.copycat.CopycatStepBlock;

import it.unimi.dsi.fastutil.longs.Long2BooleanOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.AbstractChestBlock;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.DirtPathBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * One instance holds the faces and colour of one light. show registers it in ACTIVE while it has
 * faces, and it leaves through clear, through expiry once keepAlive stops being called, or on
 * logout. All drawing goes through the static render handlers.
 */
@EventBusSubscriber(modid = "lightworks", value = Dist.CLIENT)
public final class ProjectedTint {

    private static final Set<ProjectedTint> ACTIVE = new LinkedHashSet<>();

    // Each lit face keeps the brightness of the corners of a 4x4 grid of cells on it.
    private static final int GRID = 4;
    /**
     * With GRID 4 a face has 5 x 5 = 25 corner samples, stored row by row, so one face takes 25 x
     * 4 = 100 floats.
     */
    private static final int CORNERS_PER_FACE = (GRID + 1) * (GRID + 1);
    // x, y, z, brightness for each corner.
    private static final int FLOATS_PER_FACE = CORNERS_PER_FACE * 4;

    /**
     * relight passes this to outsideBeam as slack around a face centre, so a face whose centre
     * lies just outside the cone can still be relit.
     */
    private static final double FACE_RADIUS = 0.7072;     // radius covering one side of a block: sqrt(2)/2
    /**
     * Cap on a glow pool's radius, which also bounds project's sweep to at most 13 x 13 x 13
     * blocks (reach 6 each way).
     */
    private static final double MAX_RADIUS = 6.0;

    /**
     * Face budget for a plain glow. The next two are block and face budgets for beams and spots,
     * and a moving light gets the smaller one.
     */
    private static final int MAX_FACES  = 400;
    private static final int MAX_FACES_MOVING  = 1000;
    private static final int MAX_FACES_FIXED = 1600;

    // Share of the face budget over which a beam fades out as it runs out of faces.
    private static final float LIMIT_FADE_SHARE = 0.2f;

    // Marks a source whose visibility is not cached per cell.
    private static final int NOT_SHARED = -1;

    /**
     * Shared, immutable box list for any full block, so nothing may add to a list that boxes
     * returns.
     */
    private static final List<AABB> FULL_BLOCK = List.of(new AABB(0, 0, 0, 1, 1, 1));

    /**
     * Only the first four boxes of a partial block get light. This keeps part * 6 + side below 24,
     * the size of MIXED_FACES.
     */
    private static final int MAX_PARTS = 4;

    // Brightness a face seen edge on still keeps from the beam.
    private static final double SLANT_FLOOR = 0.55;

    /**
     * Scale of the multiplied tint, while DAY_FADE is how much of it full daylight on a
     * sky-exposed face removes. Example: strength 1, daylight 1, full sky gives 0.5 x (1 - 0.5) =
     * 0.25, and with no daylight it is 0.5.
     */
    private static final float STRENGTH = 0.5f;
    private static final float DAY_FADE = 0.5f;

    /**
     * Peak of the glow pool that beam and spot add beside the beam. glow on its own uses weight 1.
     */
    private static final float GLOW_WEIGHT = 0.6f;

    // A visual stays this many ticks after its last refresh.
    private static final long EXPIRY_TICKS = 5;

    /**
     * Scale of the brightening spot pass, which is also multiplied by dyeLevel, unlike the mixed
     * tint.
     */
    private static final float SPOT_STRENGTH = 0.45f;

    /**
     * Extra factors in the brightening pass for faces on the Z axis (north and south) and the X
     * axis (east and west). Floors and ceilings use 1, as wallShare shows.
     */
    private static final float NORTH_SOUTH_SPOT = 15f / 27f;
    private static final float EAST_WEST_SPOT = 1.2888889f;

    /**
     * Scale of the additive pass drawn for spots.
     */
    private static final float DIRECT_STRENGTH = 0.12f;

    private static final int MAX_STAND_INS = 8;

    /**
     * The three render types differ only in name and blend function. Each draws position and
     * colour, writes colour only with no depth, shows both sides, and uses a polygon offset so the
     * quads sit on the faces they cover without fighting them in depth.
     */
    private static final RenderType TINT = RenderType.create("lightworks_tint",
            DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 4096, false, false,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                    // Multiply the block beneath by the pool's colour.
                    .setTransparencyState(new RenderStateShard.TransparencyStateShard("lightworks_multiply",
                            () -> {
                                RenderSystem.enableBlend();
                                // Result = source x destination, so white leaves a block unchanged
                                // and a colour darkens the other channels. Example: block 0.4
                                // under tint 0.5 becomes 0.2.
                                RenderSystem.blendFunc(GlStateManager.SourceFactor.DST_COLOR,
                                        GlStateManager.DestFactor.ZERO);
                            },
                            () -> {
                                RenderSystem.disableBlend();
                                // Restores the default blend so later rendering is not multiplied.
                                RenderSystem.defaultBlendFunc();
                            }))
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setLayeringState(RenderStateShard.POLYGON_OFFSET_LAYERING)
                    .setOutputState(MainTarget.OUTPUT)
                    .createCompositeState(false));

    private static final RenderType SPOT = RenderType.create("lightworks_spot",
            DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 4096, false, false,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                    // Adds the colour scaled by what the block already shows.
                    .setTransparencyState(new RenderStateShard.TransparencyStateShard("lightworks_brighten",
                            () -> {
                                RenderSystem.enableBlend();
                                // Result = destination x source + destination = destination x (1 +
                                // source), so dark blocks stay dark while lit ones brighten.
                                // Example: block 0.4 with colour 0.5 becomes 0.6.
                                RenderSystem.blendFunc(GlStateManager.SourceFactor.DST_COLOR,
                                        GlStateManager.DestFactor.ONE);
                            },
                            () -> {
                                RenderSystem.disableBlend();
                                RenderSystem.defaultBlendFunc();
                            }))
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setLayeringState(RenderStateShard.POLYGON_OFFSET_LAYERING)
                    .setOutputState(MainTarget.OUTPUT)
                    .createCompositeState(false));

    private static final RenderType DIRECT = RenderType.create("lightworks_direct",
            DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 4096, false, false,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                    // The colour adds to what the blocks show.
                    .setTransparencyState(new RenderStateShard.TransparencyStateShard("lightworks_direct_add",
                            () -> {
                                RenderSystem.enableBlend();
                                // Plain addition: block 0.4 plus colour 0.5 gives 0.9, so this
                                // pass also lights surfaces that are black.
                                RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE,
                                        GlStateManager.DestFactor.ONE);
                            },
                            () -> {
                                RenderSystem.disableBlend();
                                RenderSystem.defaultBlendFunc();
                            }))
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setLayeringState(RenderStateShard.POLYGON_OFFSET_LAYERING)
                    .setOutputState(MainTarget.OUTPUT)
                    .createCompositeState(false));

    // Whether the beam sees a cell of blocks, per side.
    private static final Long2BooleanOpenHashMap[] SEEN_BY_BEAM =
            new Long2BooleanOpenHashMap[Direction.values().length];
    // Whether the beam sees a single face, per side, where neighbouring cells disagree.
    private static final Long2BooleanOpenHashMap[] SEEN_FACE =
            new Long2BooleanOpenHashMap[Direction.values().length];
    // Where each face already sits in the mixed buffers, per part and side.
    private static final Long2IntOpenHashMap[] MIXED_FACES =
            new Long2IntOpenHashMap[MAX_PARTS * Direction.values().length];
    /**
     * Shared buffers for the mixed pass, laid out like corners. mixedPlaces holds camera-relative
     * x, y, z and mixedLight holds summed red, green, blue and weight per corner. They grow and
     * are reused across frames, and only the first mixed faces of a frame hold current data.
     */
    private static float[] mixedPlaces = new float[0];
    private static float[] mixedLight = new float[0];

    /**
     * Face f starts at f * 100 and corner c at f * 100 + c * 4, holding x, y, z relative to the
     * anchor and then a brightness. Only the first faces entries are valid, and the next project
     * overwrites them.
     */
    private float[] corners = new float[0];
    /**
     * Plot block of the vehicle this light rides, or null for a light in the world itself.
     */
    @Nullable
    private BlockPos vehicle;
    /**
     * Maps stored corners to camera-relative space for the current frame; prepare sets it.
     */
    private final Matrix4f framePose = new Matrix4f();
    /**
     * Camera in the same space as stored corner plus anchor, so facesCamera can compare it with a
     * face plane directly.
     */
    private Vec3 frameCamera = Vec3.ZERO;
    /**
     * False when prepare could not place the vehicle this frame, and every pass then skips the
     * tint.
     */
    private boolean frameShown;
    /**
     * Anchor block taken from the first source in project. Corners are stored as offsets from it,
     * which keeps the float values small and precise far from the world origin.
     */
    private double anchorX, anchorY, anchorZ;
    /**
     * Block position of each face as a packed long, the key used for mixing.
     */
    private long[] facePositions = new long[0];
    // Part and side of each face: part * 6 + side ordinal.
    private byte[] faceSides = new byte[0];
    /**
     * True when all 25 corners of a face share one brightness, so it can be drawn as one quad
     * instead of 16.
     */
    private boolean[] faceEven = new boolean[0];
    // Shape of the beam for relighting; null when the faces never change brightness.
    @Nullable
    private ConeFalloff liveShape;
    /**
     * Lens half width that relight passes to the shape, and the extra width added to it when faces
     * are searched for.
     */
    private double liveLensHalf;
    private double liveMargin;
    /**
     * Slant factor of the beam on each face from slantShare, or 0 where the beam does not see the
     * face.
     */
    private float[] faceShare = new float[0];
    // Light from the other sources at each corner, kept so a relight only rewrites the beam's share.
    private float[] otherLight = new float[0];
    private int faces;
    private float red, green, blue, strength;
    /**
     * Sky light at the lit point divided by 15, from 0 in a sealed room to 1 under open sky. It
     * scales how much daylight fades the light.
     */
    private float skyExposure;
    // Whether this is a spot drawn with the brightening passes rather than the multiplied tint.
    private boolean brightens;
    private boolean standsIn;
    /**
     * Brightest channel of the colour before it was normalised; it scales the spot passes.
     */
    private float dyeLevel = 1;
    /**
     * Never expires until keepAlive is first called, and after that the tint is dropped once the
     * game time passes the last call plus 5 ticks.
     */
    private long expires = Long.MAX_VALUE;

    static {
        // One visibility map per side, since one cell can be seen on one side and not on another.
        for (int side = 0; side < SEEN_BY_BEAM.length; side++) {
            SEEN_BY_BEAM[side] = new Long2BooleanOpenHashMap();
            SEEN_FACE[side] = new Long2BooleanOpenHashMap();
        }
        for (int face = 0; face < MIXED_FACES.length; face++) {
            MIXED_FACES[face] = new Long2IntOpenHashMap();
            // -1 marks a face that has no mix slot yet, which addToMix tests for.
            MIXED_FACES[face].defaultReturnValue(-1);
        }
    }

    /**
     * lit must hold at least one point, because the first gives the sky sample. Call live first if
     * the beam will be relit: addFace records the other lights' share only while a live shape is
     * set, and relight reads it.
     */
    public void beam(Level level, Vec3 origin, Vec3 axis, double @Nullable [] sideHint,
            ConeFalloff shape, double lensHalf, List<Vec3> lit, Vec3 glowCentre, double glowRadius,
            int rgb, float strength, boolean moving) {
        int budget = moving ? MAX_FACES_MOVING : MAX_FACES_FIXED;
        List<Region> pools = new ArrayList<>(1);
        List<Source> lights = new ArrayList<>(2);
        // The search cone is widened by the live margin, so faces just outside the current beam
        // are kept and a later relight can light them without a new search.
        Source source = beamSource(origin, axis, sideHint, shape, lensHalf + searchMargin(), moving);
        lights.add(source);

        // A glow under half a block of radius is left out. The glow source is NOT_SHARED, so its
        // visibility is traced for every face.
        if (glowRadius > 0.5) {
            double radius = Math.min(MAX_RADIUS, glowRadius);
            pools.add(new Region(glowCentre, radius));
            lights.add(new Source(glowCentre, glowFalloff(glowCentre, radius, GLOW_WEIGHT), NOT_SHARED));
        }

        // Running out of budget drops every face, so show removes this tint from ACTIVE rather
        // than drawing a partial pool.
        if (!project(level, litBlocks(level, lit, source, budget), pools, lights, budget)) this.faces = 0;
        // Rewrites the corners with the beam at its unwidened lens. Without a live shape this
        // returns at once and the values from project stay.
        relight(origin, axis, sideHint, false);
        // Fade example: budget 1000 with 900 faces gives (1000 - 900) / 200 = 0.5, and 800 faces
        // or fewer give 1.
        show(level, inFrontOf(lit.get(0), origin), rgb, strength * limitFade(budget));
    }

    private static Vec3 inFrontOf(Vec3 end, Vec3 lamp) {
        // Steps 0.1 block from the lit point towards the lamp, so the sky sample lands on the
        // lamp's side of the surface rather than inside the block that was hit.
        return end.add(lamp.subtract(end).normalize().scale(0.1));
    }

    /**
     * SEEN_BY_BEAM and SEEN_FACE are keyed only by position and side, not by source, so they must
     * be cleared here before faces are projected for another beam position.
     */
    static void newBeam() {
        for (Long2BooleanOpenHashMap seen : SEEN_BY_BEAM) seen.clear();
        for (Long2BooleanOpenHashMap seen : SEEN_FACE) seen.clear();
    }

    // Fades the light out as the faces found near the budget.
    private float limitFade(int budget) {
        return Math.min(1f, (budget - faces) / (LIMIT_FADE_SHARE * budget));
    }

    public void spot(Level level, Vec3 origin, Vec3 axis, double @Nullable [] sideHint, ConeFalloff shape,
            double lensHalf, List<Vec3> lit, int rgb, float strength, boolean moving, boolean standIn,
            Vec3 glowCentre, double glowRadius) {
        brightens = true;
        // A spot already standing in keeps its place; a new one only gets in under the cap.
        this.standsIn = standIn && (this.standsIn && ACTIVE.contains(this) || standIns() < MAX_STAND_INS);
        int budget = moving ? MAX_FACES_MOVING : MAX_FACES_FIXED;
        Source source = beamSource(origin, axis, sideHint, shape, lensHalf + searchMargin(), moving);
        List<Region> pools = new ArrayList<>(1);
        List<Source> lights = new ArrayList<>(2);
        lights.add(source);

        if (this.standsIn && glowRadius > 0.5) {
            double radius = Math.min(MAX_RADIUS, glowRadius);
            pools.add(new Region(glowCentre, radius));
            lights.add(new Source(glowCentre, glowFalloff(glowCentre, radius, GLOW_WEIGHT), NOT_SHARED));
        }

        if (!project(level, litBlocks(level, lit, source, budget), pools, lights, budget)) faces = 0;
        relight(origin, axis, sideHint, false);
        show(level, inFrontOf(lit.get(0), origin), rgb, strength * limitFade(budget));
    }

    /**
     * Sets the shape used by relight. null turns relighting off and also drops the search margin
     * to 0.
     */
    void live(@Nullable ConeFalloff shape, double lensHalf, double margin) {
        liveShape = shape;
        liveLensHalf = lensHalf;
        liveMargin = shape == null ? 0.0 : margin;
    }

    private double searchMargin() {
        return liveShape == null ? 0.0 : liveMargin;
    }

    // Rewrites the beam's share of each corner for a new beam position; returns the faces relit.
    int relight(Vec3 origin, Vec3 axis, double @Nullable [] sideHint, boolean thisFrame) {
        // relight does nothing until live has set a shape, or while there are no faces.
        ConeFalloff shape = liveShape;
        if (shape == null || faces == 0) return 0;
        // Side and up vectors built the same way as in beamSource, so relight and the search agree
        // on the beam's frame.
        double[] u = BeamFrame.side(axis.x, axis.y, axis.z, sideHint);
        double[] v = BeamFrame.up(axis.x, axis.y, axis.z, u);
        // New lamp position relative to the anchor, the space the corners are stored in.
        double ox = origin.x - anchorX;
        double oy = origin.y - anchorY;
        double oz = origin.z - anchorZ;
        // The centre corner of a face.
        int middle = 48;
        int lit = 0;
        for (int f = 0; f < faces; f++) {
            // For a frame update, faces turned from the camera are skipped and keep their old
            // values until a later relight reaches them.
            if (thisFrame && !facesCamera(f)) continue;
            lit++;
            float share = faceShare[f];
            int base = f * FLOATS_PER_FACE;
            int other = f * CORNERS_PER_FACE;
            // Offset 48 is the x of corner 12, row 2 and column 2 of the 5 x 5 grid, which is the
            // face centre. If the shape reports that centre outside the beam with FACE_RADIUS of
            // slack, the face gets no beam light and its corners are not sampled.
            if (share > 0 && shape.outsideBeam(corners[base + middle] - ox, corners[base + middle + 1] - oy,
                    corners[base + middle + 2] - oz, axis.x, axis.y, axis.z, u[0], u[1], u[2], v[0], v[1], v[2],
                    liveLensHalf, FACE_RADIUS)) {
                share = 0;
            }
            float brightest = 0;
            float least = Float.MAX_VALUE;
            for (int c = 0; c < CORNERS_PER_FACE; c++) {
                int i = base + c * 4;
                // Starts from the light of the other sources kept by addFace, so the beam's old
                // share is replaced rather than added to.
                float light = otherLight[other + c];
                if (share > 0) {
                    float beam = (float) (shape.lightInBeam(corners[i] - ox, corners[i + 1] - oy,
                            corners[i + 2] - oz, axis.x, axis.y, axis.z, u[0], u[1], u[2], v[0], v[1], v[2],
                            liveLensHalf) / 15.0) * share;
                    // At each corner the brightest light wins, as in projectBlock.
                    light = Math.max(light, beam);
                }
                corners[i + 3] = light;
                brightest = Math.max(brightest, light);
                least = Math.min(least, light);
            }
            // An even face is drawn as a single quad, so the flag must follow the new values.
            faceEven[f] = least == brightest;
        }
        // Counts the faces visited, whether or not the beam reached them.
        return lit;
    }

    // Spreads out from the beam's ends through every block with a face the beam lights.
    private static LongOpenHashSet litBlocks(Level level, List<Vec3> lit, Source beam, int budget) {
        LongOpenHashSet blocks = new LongOpenHashSet();
        LongOpenHashSet enqueued = new LongOpenHashSet();
        LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
        // Seeds the queue with the 27 blocks around each lit point.
        for (Vec3 end : lit) {
            enqueueAround(BlockPos.containing(end), enqueued, queue);
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos neighbour = new BlockPos.MutableBlockPos();
        // Breadth first, so blocks nearest the lit points come first. The loop stops once more
        // than budget blocks are found, so the set holds at most budget + 1.
        while (!queue.isEmpty() && blocks.size() <= budget) {
            pos.set(queue.dequeueLong());
            if (!level.isLoaded(pos)) continue;
            // Only a block with a lit face is kept and spread from, so the fill follows lit
            // surfaces and stops at dark ones.
            if (hasLitFace(level, pos, neighbour, beam)) {
                blocks.add(pos.asLong());
                enqueueAround(pos, enqueued, queue);
            }
        }
        return blocks;
    }

    private static void enqueueAround(BlockPos centre, LongOpenHashSet enqueued, LongArrayFIFOQueue queue) {
        // Queues the centre and all 26 neighbours, diagonals included, so the fill can turn around
        // edges and corners.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    long next = BlockPos.asLong(centre.getX() + dx, centre.getY() + dy, centre.getZ() + dz);
                    if (enqueued.add(next)) queue.enqueue(next);
                }
            }
        }
    }

    /**
     * Tests each uncovered face that points towards the source, using the same 25 grid points
     * addFace samples. No ray is traced here, so a face can count as lit even where something
     * stands between it and the source.
     */
    private static boolean hasLitFace(Level level, BlockPos pos, BlockPos.MutableBlockPos neighbour, Source source) {
        for (AABB box : boxes(level, pos)) {
            for (Direction side : Direction.values()) {
                Vec3 normal = Vec3.atLowerCornerOf(side.getNormal());
                // The source must lie on the outward side, meaning source minus face centre has a
                // positive dot product with the normal.
                if (source.position().subtract(faceCentre(pos, box, side)).dot(normal) <= 0.0) continue;
                if (coveredByNeighbour(level, pos, box, side, neighbour)) continue;
                for (int i = 0; i <= GRID; i++) {
                    for (int j = 0; j <= GRID; j++) {
                        double[] point = facePoint(pos, box, side, i, j);
                        // One sample above 0.01 is enough, and the rest are not checked.
                        if (source.falloff().at(point[0], point[1], point[2]) > 1.0e-2f) return true;
                    }
                }
            }
        }
        return false;
    }

    // The boxes light is drawn on: a whole block, the shape of a known partial block, or nothing.
    private static List<AABB> boxes(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // A full solid block counts as one unit box, whatever its real shape.
        if (state.isSolidRender(level, pos)) return FULL_BLOCK;
        Block block = state.getBlock();
        // Only these partial blocks get light on their actual shape. Any other block that is not
        // full and solid gives an empty list, so it is never lit and litBlocks never spreads
        // through it.
        if (block instanceof SlabBlock
                || block instanceof StairBlock
                || block instanceof CarpetBlock
                || block instanceof SnowLayerBlock
                || block instanceof FarmBlock
                || block instanceof DirtPathBlock
                || block instanceof DoorBlock
                || block instanceof TrapDoorBlock
                || block instanceof FenceBlock
                || block instanceof WallBlock
                || block instanceof BasePressurePlateBlock
                || block instanceof ButtonBlock
                || block instanceof BedBlock
                || block instanceof AbstractChestBlock
                || block instanceof LadderBlock
                || block instanceof CopycatPanelBlock
                || block instanceof CopycatStepBlock) return state.getShape(level, pos).toAabbs();
        return List.of();
    }

    private static boolean coveredByNeighbour(Level level, BlockPos pos, AABB box, Direction side, BlockPos.MutableBlockPos neighbour) {
        // Only a box side lying on the block's boundary can be covered, so the top of a bottom
        // slab at 0.5 never is.
        boolean onEdge = side.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? box.max(side.getAxis()) >= 1.0
                : box.min(side.getAxis()) <= 0.0;
        if (!onEdge) return false;
        neighbour.setWithOffset(pos, side);
        // Covered when the neighbour is a full solid block or when the game itself would cull that
        // side against it.
        return level.getBlockState(neighbour).isSolidRender(level, neighbour)
                || !Block.shouldRenderFace(level.getBlockState(pos), level, pos, side, neighbour);
    }

    /**
     * Example: a bottom slab box 0 to 1 by 0 to 0.5 at block (10, 64, 3) has its UP face centre at
     * (10.5, 64.5, 3.5).
     */
    private static Vec3 faceCentre(BlockPos pos, AABB box, Direction side) {
        Direction.Axis axis = side.getAxis();
        double face = side.getAxisDirection() == Direction.AxisDirection.POSITIVE ? box.max(axis) : box.min(axis);
        return box.getCenter().with(axis, face).add(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Grid point (i, j), each from 0 to GRID, in world coordinates. The face spans its two other
     * axes: Y and Z for an X face, X and Z for a Y face, X and Y for a Z face. Example: i = 2 lies
     * halfway along the first of these.
     */
    private static double[] facePoint(BlockPos pos, AABB box, Direction side, int i, int j) {
        Direction.Axis axis = side.getAxis();
        Direction.Axis u = axis == Direction.Axis.X ? Direction.Axis.Y : Direction.Axis.X;
        Direction.Axis v = axis == Direction.Axis.Z ? Direction.Axis.Y : Direction.Axis.Z;
        double[] point = new double[3];
        // The coordinate on the face's own axis is the face plane, shared by every point, which
        // facesCamera relies on.
        point[axis.ordinal()] = pos.get(axis) + (side.getAxisDirection() == Direction.AxisDirection.POSITIVE ? box.max(axis) : box.min(axis));
        point[u.ordinal()] = pos.get(u) + box.min(u) + (box.max(u) - box.min(u)) * i / GRID;
        point[v.ordinal()] = pos.get(v) + box.min(v) + (box.max(v) - box.min(v)) * j / GRID;
        return point;
    }

    /**
     * The falloff is the shape's light at a world point divided by 15. cellBits 1 for a moving
     * beam shares visibility over 2 x 2 x 2 cells, while 0 gives single-block cells.
     */
    private static Source beamSource(Vec3 origin, Vec3 axis, double @Nullable [] sideHint, ConeFalloff shape,
            double lensHalf, boolean moving) {
        double[] u = BeamFrame.side(axis.x, axis.y, axis.z, sideHint);
        double[] v = BeamFrame.up(axis.x, axis.y, axis.z, u);
        return new Source(origin,
                (x, y, z) -> (float) (shape.lightInBeam(x - origin.x, y - origin.y, z - origin.z, axis.x, axis.y,
                        axis.z, u[0], u[1], u[2], v[0], v[1], v[2], lensHalf) / 15.0), moving ? 1 : 0);
    }

    /**
     * Lights a sphere of blocks around centre with no flood fill, capped at MAX_FACES. The return
     * of project is not used, so a pool that reaches the cap keeps the faces found up to then.
     */
    public void glow(Level level, Vec3 centre, double radius, int rgb, float strength) {
        project(level, new LongOpenHashSet(), List.of(new Region(centre, radius)),
                List.of(new Source(centre, glowFalloff(centre, radius, 1f), NOT_SHARED)), MAX_FACES);
        show(level, centre, rgb, strength);
    }

    /**
     * Weight times the square of the remaining share of the radius, zero at and beyond the radius.
     * Example: radius 4, distance 2, weight 0.6 gives 0.6 x 0.5 x 0.5 = 0.15.
     */
    private static Falloff glowFalloff(Vec3 centre, double radius, float weight) {
        return (x, y, z) -> {
            double d = Math.sqrt((x - centre.x) * (x - centre.x) + (y - centre.y) * (y - centre.y)
                    + (z - centre.z) * (z - centre.z));
            double t = Math.max(0.0, 1.0 - d / radius);
            return (float) (weight * t * t);
        };
    }

    public void onVehicle(@Nullable BlockPos plotBlock) {
        // Stored as an immutable copy, so a mutable position passed in cannot change it later.
        vehicle = plotBlock == null ? null : plotBlock.immutable();
    }

    public void skyAt(Level level, Vec3 world) {
        // Same sample as show takes, at any point; the next show overwrites it.
        skyExposure = level.getBrightness(LightLayer.SKY, BlockPos.containing(world)) / 15f;
    }

    // Sets up the pose and camera for this frame; false when the vehicle cannot be placed.
    private boolean prepare(Vec3 camera, float partialTick) {
        // In the world, corners only need moving by anchor minus camera, since the camera is
        // already in world space.
        if (vehicle == null) {
            framePose.translation((float) (anchorX - camera.x),
                    (float) (anchorY - camera.y), (float) (anchorZ - camera.z));
            frameCamera = camera;
            return true;
        }
        // On a vehicle the corners are in plot space, so the pose moves by minus camera, applies
        // the vehicle's matrix for this partial tick, then moves by the anchor.
        Matrix4d toWorld = SableHost.renderMatrix(vehicle, partialTick);
        // No matrix means the vehicle cannot be placed this frame.
        if (toWorld == null) return false;
        framePose.set(new Matrix4d().translation(-camera.x, -camera.y, -camera.z)
                .mul(toWorld).translate(anchorX, anchorY, anchorZ));
        // Read the camera back through the vehicle's inverse, so facing is judged where the faces are.
        Vector3d local = new Matrix4d(toWorld).invert()
                .transformPosition(new Vector3d(camera.x, camera.y, camera.z));
        frameCamera = new Vec3(local.x, local.y, local.z);
        return true;
    }

    public void setBrightness(float brightness) {
        // Overrides the strength that show set, until the next show.
        strength = brightness;
    }

    public void keepAlive(Level level) {
        // Must be called again within 5 ticks, or the next render drops this tint.
        expires = level.getGameTime() + EXPIRY_TICKS;
    }

    public void clear() {
        // The face arrays are kept for reuse, and only the count is reset.
        ACTIVE.remove(this);
        faces = 0;
    }

    public int faces() {
        return faces;
    }

    private static int standIns() {
        int count = 0;
        for (ProjectedTint tint : ACTIVE) if (tint.standsIn) count++;
        return count;
    }

    /**
     * Sums faces over registered tints, including expired ones until the next render removes them.
     */
    public static int activeFaces() {
        int total = 0;
        for (ProjectedTint tint : ACTIVE) total += tint.faces;
        return total;
    }

    /**
     * Brightness at a world point; falloffs are combined by taking the largest.
     */
    @FunctionalInterface
    private interface Falloff {
        // How lit a point is by the source.
        float at(double x, double y, double z);
    }

    /**
     * A sphere in which project lights every block with a known shape, alongside the flood-filled
     * blocks.
     */
    private record Region(Vec3 centre, double radius) {
    }

    /**
     * cellBits is the base-2 size of the cells the beam's visibility is shared over, or NOT_SHARED
     * for a source traced per face. projectBlock treats the first source in a list as the beam.
     */
    private record Source(Vec3 position, Falloff falloff, int cellBits) {
    }

    /**
     * Example: 0x804000 gives 0.50, 0.25, 0, and the brightest is 0.50, so the colour becomes 1,
     * 0.5, 0 with dyeLevel 0.5.
     */
    private void show(Level level, Vec3 at, int rgb, float strength) {
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        // The colour is scaled to its brightest channel; the level it had is kept apart.
        float max = Math.max(1e-2f, Math.max(r, Math.max(g, b)));
        // The 0.01 floor avoids dividing by zero for black, which ends as colour 0, 0, 0 with
        // dyeLevel 0.01.
        dyeLevel = max;
        red = r / max;
        green = g / max;
        blue = b / max;
        this.strength = strength;
        skyExposure = level.getBrightness(LightLayer.SKY, BlockPos.containing(at)) / 15f;
        // Only a tint with faces is drawn, and an empty one is taken out of ACTIVE.
        if (faces > 0) ACTIVE.add(this); else ACTIVE.remove(this);
    }

    // Collects the lit faces of the given blocks and regions; false when the budget ran out.
    private boolean project(Level level, LongOpenHashSet blocks, List<Region> pools, List<Source> sources,
            int maxFaces) {
        faces = 0;
        // The anchor is the block holding the first source: the lamp for beam and spot, the centre
        // for glow.
        BlockPos anchor = BlockPos.containing(sources.get(0).position());
        anchorX = anchor.getX();
        anchorY = anchor.getY();
        anchorZ = anchor.getZ();
        LongOpenHashSet seen = new LongOpenHashSet();
        BlockPos.MutableBlockPos neighbour = new BlockPos.MutableBlockPos();
        List<Falloff> lighting = new ArrayList<>(sources.size());
        BlockPos.MutableBlockPos block = new BlockPos.MutableBlockPos();
        // Flood-filled blocks come first. The budget is checked before each block, so the last
        // block's own faces can take the count past maxFaces.
        for (LongIterator walking = blocks.iterator(); walking.hasNext(); ) {
            long at = walking.nextLong();
            if (faces >= maxFaces) return false;
            // Marks the block so the pool sweep below does not project it again.
            seen.add(at);
            projectBlock(level, block.set(at), sources, neighbour, lighting);
        }

        for (Region region : pools) {
            // Example: radius 2.5 gives reach 3, a 7 x 7 x 7 sweep, and a centre distance limit of
            // 3.5 squared = 12.25.
            int reach = (int) Math.ceil(region.radius());
            BlockPos centre = BlockPos.containing(region.centre());
            double limit = (region.radius() + 1) * (region.radius() + 1);
            for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-reach, -reach, -reach),
                    centre.offset(reach, reach, reach))) {
                if (faces >= maxFaces) return false;
                if (Vec3.atCenterOf(pos).distanceToSqr(region.centre()) > limit) continue;
                // Skips blocks already done by the flood fill or by an earlier pool.
                if (!seen.add(pos.asLong())) continue;
                // Blocks with no known shape are passed over without using budget.
                if (boxes(level, pos).isEmpty()) continue;
                projectBlock(level, pos, sources, neighbour, lighting);
            }
        }
        return true;
    }

    /**
     * For each side, gathers the sources that face it and can see it, and stores one falloff that
     * is the brightest of them, with the beam weighted by slant. Under a live shape it also keeps
     * the non-beam light apart for relight.
     */
    private void projectBlock(Level level, BlockPos pos, List<Source> sources,
            BlockPos.MutableBlockPos neighbour, List<Falloff> lighting) {
        List<AABB> boxes = boxes(level, pos);
        for (int part = 0; part < Math.min(boxes.size(), MAX_PARTS); part++) {
            AABB box = boxes.get(part);
            for (Direction side : Direction.values()) {
                if (coveredByNeighbour(level, pos, box, side, neighbour)) continue;
                Vec3 normal = Vec3.atLowerCornerOf(side.getNormal());
                Vec3 faceCentre = faceCentre(pos, box, side);
                // A light behind a face cannot reach it, and one that is blocked cannot be seen.
                lighting.clear();
                // lighting is one list reused for every face and cleared just above, so anything
                // kept past this face has to be a copy.
                boolean beamSees = false;
                for (int s = 0; s < sources.size(); s++) {
                    Source source = sources.get(s);
                    // A source behind the face is skipped before any ray is traced.
                    if (source.position().subtract(faceCentre).dot(normal) <= 0) continue;
                    if (sees(level, source, side, faceCentre, normal, pos)) {
                        lighting.add(source.falloff());
                        // Only the first source, the beam, sets beamSees.
                        beamSees |= s == 0;
                    }
                }
                float share = beamSees ? slantShare(sources, faceCentre, normal) : 0;
                Falloff others = null;
                // If the beam sees the face it sits first in lighting and is left out of others;
                // if not, every light gathered counts as other light.
                if (liveShape != null && lighting.size() > (beamSees ? 1 : 0)) {
                    // Copied because lighting changes for the next face.
                    List<Falloff> rest = List.copyOf(lighting.subList(beamSees ? 1 : 0, lighting.size()));
                    others = (x, y, z) -> {
                        float most = 0;
                        for (Falloff falloff : rest) most = Math.max(most, falloff.at(x, y, z));
                        return most;
                    };
                }
                // One light is used as is, with slant applied if it is the beam, and a face with
                // no light is skipped.
                if (lighting.size() == 1) {
                    addFace(pos, box, part, side, facing(sources, lighting.get(0), faceCentre, normal), share, others);
                } else if (lighting.size() > 1) {
                    // Each light is weighted by how square the face stands to it; the brightest wins.
                    List<Falloff> both = List.copyOf(lighting);
                    // Replaces each falloff in place with its slant-weighted form, then copies the
                    // list for the lambda.
                    for (int i = 0; i < both.size(); i++) {
                        lighting.set(i, facing(sources, both.get(i), faceCentre, normal));
                    }
                    List<Falloff> turned = List.copyOf(lighting);
                    addFace(pos, box, part, side, (x, y, z) -> {
                        float most = 0;
                        for (Falloff falloff : turned) most = Math.max(most, falloff.at(x, y, z));
                        return most;
                    }, share, others);
                }
            }
        }
    }

    /**
     * Only the beam's falloff, matched by identity with the first source, is wrapped in the slant
     * share; every other falloff comes back unchanged.
     */
    private static Falloff facing(List<Source> sources, Falloff falloff, Vec3 faceCentre, Vec3 normal) {
        Source beam = sources.get(0);
        if (beam.cellBits() == NOT_SHARED || beam.falloff() != falloff) return falloff;
        float share = slantShare(sources, faceCentre, normal);
        return (x, y, z) -> falloff.at(x, y, z) * share;
    }

    /**
     * Example: cos 0 gives 0.55, cos 0.5 gives 0.775, and cos 1 gives 1. A NOT_SHARED first source
     * gives 1.
     */
    private static float slantShare(List<Source> sources, Vec3 faceCentre, Vec3 normal) {
        Source beam = sources.get(0);
        if (beam.cellBits() == NOT_SHARED) return 1f;
        // Cosine between the face normal and the direction to the lamp, cut at 0.
        double cos = Math.max(0.0, beam.position().subtract(faceCentre).normalize().dot(normal));
        return (float) (SLANT_FLOOR + (1.0 - SLANT_FLOOR) * cos);
    }

    // Whether the source sees a face; for the beam, answered per cell of blocks and only traced
    // per face where neighbouring cells disagree.
    private static boolean sees(Level level, Source source, Direction side, Vec3 faceCentre, Vec3 normal, BlockPos pos) {
        int bits = source.cellBits();
        // A source that does not share cells is traced for every face.
        if (bits == NOT_SHARED) return sees(level, source.position(), faceCentre, normal, pos);
        boolean answer = cellSees(level, source, side, faceCentre, normal, pos, bits);
        // Cell size in blocks: 1 for bits 0, 2 for bits 1.
        int size = 1 << bits;
        // Checks the four neighbouring cells in the plane of the face. If any gives a different
        // answer, this face sits near a shadow's edge, so it is traced on its own and the result
        // is kept in SEEN_FACE.
        for (Direction along : Direction.values()) {
            if (along.getAxis() == side.getAxis()) continue;
            Vec3 step = Vec3.atLowerCornerOf(along.getNormal()).scale(size);
            // A neighbour cell with no answer yet is traced from this face's centre moved by one
            // whole cell.
            if (cellSees(level, source, side, faceCentre.add(step), normal, pos.relative(along, size), bits) != answer) {
                Long2BooleanOpenHashMap seenFaces = SEEN_FACE[side.ordinal()];
                long face = pos.asLong();
                if (!seenFaces.containsKey(face)) {
                    seenFaces.put(face, sees(level, source.position(), faceCentre, normal, pos));
                }
                return seenFaces.get(face);
            }
        }
        // All neighbours agree, so the cell's answer stands for this face without its own trace.
        return answer;
    }

    private static boolean cellSees(Level level, Source source, Direction side, Vec3 faceCentre, Vec3 normal,
            BlockPos pos, int bits) {
        // Example: block (5, 64, -3) with bits 1 falls in cell (2, 32, -2), since the shift rounds
        // down.
        long cell = BlockPos.asLong(pos.getX() >> bits, pos.getY() >> bits, pos.getZ() >> bits);
        Long2BooleanOpenHashMap seen = SEEN_BY_BEAM[side.ordinal()];
        if (seen.containsKey(cell)) return seen.get(cell);
        // The first face asked about a cell decides the answer for the whole cell on that side.
        boolean answer = sees(level, source.position(), faceCentre, normal, pos);
        seen.put(cell, answer);
        return answer;
    }

    private static boolean sees(Level level, Vec3 source, Vec3 faceCentre, Vec3 normal, BlockPos pos) {
        // Aims 0.05 block in front of the face, so the ray ends just short of its surface.
        Vec3 target = faceCentre.add(normal.scale(0.05));
        // VISUAL uses the blocks' visual shapes and fluids are ignored, so water never hides a
        // face.
        BlockHitResult hit = level.clip(new ClipContext(source, target, ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE, CollisionContext.empty()));
        // A hit on the face's own block also counts, so the block carrying the face does not hide
        // it.
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(pos);
    }

    /**
     * Samples the 25 corners with the combined falloff and keeps the face when its brightest
     * corner tops 0.01. It also stores share and the other lights' brightness for relight.
     */
    private void addFace(BlockPos pos, AABB box, int part, Direction side, Falloff falloff, float share, @Nullable Falloff others) {
        int base = faces * FLOATS_PER_FACE;
        if (corners.length < base + FLOATS_PER_FACE) {
            // Grows by doubling from room for 8 faces, so one face of 100 floats always fits at
            // base.
            corners = Arrays.copyOf(corners, Math.max(FLOATS_PER_FACE * 8, corners.length * 2));
        }
        boolean live = liveShape != null;
        int other = faces * CORNERS_PER_FACE;
        // otherLight holds 25 floats per face and is filled only while a live shape is set.
        if (live && otherLight.length < other + CORNERS_PER_FACE) {
            otherLight = Arrays.copyOf(otherLight, Math.max(CORNERS_PER_FACE * 8, otherLight.length * 2));
        }
        float lit = 0;
        float least = Float.MAX_VALUE;
        int i = base;
        // a runs along the face's first axis and b along its second, so corner c = a * 5 + b, the
        // order relight and drawSpot expect.
        for (int a = 0; a <= GRID; a++) {
            for (int b = 0; b <= GRID; b++) {
                double[] point = facePoint(pos, box, side, a, b);
                float light = falloff.at(point[0], point[1], point[2]);
                corners[i++] = (float) (point[0] - anchorX);
                corners[i++] = (float) (point[1] - anchorY);
                corners[i++] = (float) (point[2] - anchorZ);
                corners[i++] = light;
                if (live) {
                    // With no other light, the beam alone decides the corner in relight.
                    otherLight[other++] = others == null ? 0 : others.at(point[0], point[1], point[2]);
                }
                lit = Math.max(lit, light);
                least = Math.min(least, light);
            }
        }
        // A face with no light on it is not kept; its corners are overwritten by the next one.
        if (lit <= 1e-2f) return;
        if (facePositions.length <= faces) {
            // The per-face arrays are grown together so they keep the same length.
            facePositions = Arrays.copyOf(facePositions, Math.max(8, faces * 2));
            faceSides = Arrays.copyOf(faceSides, facePositions.length);
            faceEven = Arrays.copyOf(faceEven, facePositions.length);
        }
        if (faceShare.length <= faces) {
            faceShare = Arrays.copyOf(faceShare, Math.max(8, faces * 2));
        }
        facePositions[faces] = pos.asLong();
        // Example: part 2 on the UP side (ordinal 1) gives 2 * 6 + 1 = 13, an index into
        // MIXED_FACES.
        faceSides[faces] = (byte) (part * Direction.values().length + side.ordinal());
        // Equal least and brightest values mean every corner is the same.
        faceEven[faces] = least == lit;
        faceShare[faces] = share;
        faces++;
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Draws once per frame after particles, and does nothing while no tint is registered.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || ACTIVE.isEmpty()) return;
        Level level = Minecraft.getInstance().level;
        long now = level == null ? 0L : level.getGameTime();
        // Drops tints whose keepAlive has run out; with no level the time is taken as 0.
        ACTIVE.removeIf(tint -> now > tint.expires);
        // Skipped when coloured light is turned off, when ClientSafety reports the feature as not
        // working, or while LateBeams is capturing.
        if (LightworksClientConfig.colouredLight() && ClientSafety.works(ClientSafety.LAYERS)
                && !LateBeams.capturing()) {
            drawSafely(event.getCamera().getPosition(), event.getPoseStack(),
                    event.getPartialTick().getGameTimeDeltaPartialTick(false));
        }
    }

    /**
     * Checks the switches again, so they also hold when this is called outside onRenderLevel. A
     * runtime error goes to ClientSafety.failed instead of escaping into the frame.
     */
    static void drawSafely(Vec3 camera, PoseStack poseStack, float partialTick) {
        if (ACTIVE.isEmpty() || !LightworksClientConfig.colouredLight()
                || !ClientSafety.works(ClientSafety.LAYERS)) return;
        try {
            draw(camera, poseStack, partialTick);
        } catch (RuntimeException e) {
            ClientSafety.failed(ClientSafety.LAYERS, e);
        }
    }

    private static void draw(Vec3 camera, PoseStack poseStack, float partialTick) {
        long start = Timer.start();
        // Daylight is read once and shared by every pass.
        float day = BeamVisual.daylight();
        // The pose is popped in finally, so an error leaves the stack as it was.
        poseStack.pushPose();
        try {
            Matrix4f pose = poseStack.last().pose();
            Level level = Minecraft.getInstance().level;
            long now = level == null ? 0L : level.getGameTime();
            // Expiry is checked here as well, for calls that reach drawSafely directly.
            ACTIVE.removeIf(tint -> now > tint.expires);
            for (ProjectedTint tint : ACTIVE) {
                // Each tint is posed before anything reads framePose or frameCamera. A tint whose
                // vehicle cannot be placed stays registered but is not drawn.
                tint.frameShown = tint.prepare(camera, partialTick);
            }
            // Runs after the tints are posed, so any camera-facing test it makes sees this frame's
            // camera.
            ClientBeam.relightMoving(partialTick);
            // Tints on the same face are summed into one before drawing.
            int mixed = 0;
            // Slots are handed out afresh each frame: the first tint to reach a face claims one
            // and later tints add to it.
            for (Long2IntOpenHashMap sideFaces : MIXED_FACES) sideFaces.clear();
            for (ProjectedTint tint : ACTIVE) {
                float amount = STRENGTH * tint.strength * (1f - DAY_FADE * day * tint.skyExposure);
                // Spots stay out of the mix and are drawn in the passes below, and tints under
                // 0.01 are skipped.
                if (amount > 1e-2f && !tint.brightens && tint.frameShown) {
                    mixed = tint.addToMix(amount, mixed);
                }
            }
            int mixedFaces = mixed;
            // Each pass fills and draws its own mesh: mixed tint, then brightening spots, then the
            // additive pass.
            drawNow(TINT, out -> drawMix(out, pose, mixedFaces));
            drawNow(SPOT, spots -> {
                for (ProjectedTint tint : ACTIVE) {
                    float amount = SPOT_STRENGTH * tint.dyeLevel * tint.strength
                            * (1f - DAY_FADE * day * tint.skyExposure);
                    if (amount > 1e-2f && tint.brightens && tint.frameShown) {
                        tint.drawSpot(spots, pose, amount, true);
                        float standIn = SPOT_STRENGTH * tint.dyeLevel * tint.strength * (1f - day * tint.skyExposure);
                        if (tint.standsIn && standIn > 1e-2f) {
                            tint.drawSpot(spots, pose, standIn, true);
                        }
                    }
                }
            });
            drawNow(DIRECT, direct -> {
                for (ProjectedTint tint : ACTIVE) {
                    float amount = DIRECT_STRENGTH * tint.dyeLevel * tint.strength
                            * (1f - DAY_FADE * day * tint.skyExposure);
                    // The additive pass has a lower floor of 0.002 and no wall factor.
                    if (amount > 0.002f && tint.brightens && tint.frameShown) {
                        tint.drawSpot(direct, pose, amount, false);
                    }
                }
            });
        } finally {
            poseStack.popPose();
        }
        Timer.TINT.stop(start);
    }

    private static void drawNow(RenderType type, Consumer<VertexConsumer> fill) {
        BufferBuilder builder = Tesselator.getInstance().begin(type.mode(), type.format());
        fill.accept(builder);
        MeshData mesh = builder.build();
        // build gives null when nothing was added, so an empty pass draws nothing.
        if (mesh != null) type.draw(mesh);
    }

    // Adds this tint's faces facing the camera to the shared mix; returns the new count of mixed faces.
    private int addToMix(float amount, int mixed) {
        Vector3f placed = new Vector3f();
        for (int f = 0; f < faces; f++) {
            if (!facesCamera(f)) continue;
            // The slot is looked up by block position in the map for this part and side, so tints
            // covering the same face share one slot.
            Long2IntOpenHashMap sideFaces = MIXED_FACES[faceSides[f]];
            int place = sideFaces.get(facePositions[f]);
            int from = f * FLOATS_PER_FACE;
            // A new slot takes the next index, and the buffers grow by doubling from room for 64
            // faces.
            if (place < 0) {
                place = mixed++;
                sideFaces.put(facePositions[f], place);
                if (mixedLight.length < mixed * FLOATS_PER_FACE) {
                    int size = Math.max(FLOATS_PER_FACE * 64, mixedLight.length * 2);
                    mixedLight = Arrays.copyOf(mixedLight, size);
                    mixedPlaces = Arrays.copyOf(mixedPlaces, size);
                }
                int to = place * FLOATS_PER_FACE;
                // Light is cleared because the buffers still hold earlier frames' sums.
                Arrays.fill(mixedLight, to, to + FLOATS_PER_FACE, 0f);
                for (int c = 0; c < CORNERS_PER_FACE; c++) {
                    int at = from + c * 4;
                    // Positions come from the first tint to claim the slot, already transformed by
                    // its framePose, so drawMix needs only the outer pose.
                    framePose.transformPosition(corners[at], corners[at + 1], corners[at + 2], placed);
                    mixedPlaces[to + c * 4] = placed.x;
                    mixedPlaces[to + c * 4 + 1] = placed.y;
                    mixedPlaces[to + c * 4 + 2] = placed.z;
                }
            }
            int to = place * FLOATS_PER_FACE;
            for (int c = 0; c < CORNERS_PER_FACE; c++) {
                // Adds colour times weight to the red, green and blue sums and the weight alone to
                // the fourth value; corner later turns these sums into the drawn colour.
                float k = amount * corners[from + c * 4 + 3];
                mixedLight[to + c * 4] += k * red;
                mixedLight[to + c * 4 + 1] += k * green;
                mixedLight[to + c * 4 + 2] += k * blue;
                mixedLight[to + c * 4 + 3] += k;
            }
        }
        return mixed;
    }

    private void drawSpot(VertexConsumer out, Matrix4f fromCamera, float amount, boolean evenWalls) {
        // The pose stack first, then this tint's framePose, so stored corners map straight to view
        // space.
        Matrix4f pose = new Matrix4f(fromCamera).mul(framePose);
        int row = GRID + 1;
        for (int f = 0; f < faces; f++) {
            if (!facesCamera(f)) continue;
            int base = f * FLOATS_PER_FACE;
            // faceSides % 6 removes the part and leaves the side ordinal.
            float light = evenWalls ? amount * wallShare(faceSides[f] % Direction.values().length) : amount;
            if (faceEven[f]) {
                // An evenly lit face needs only its four outer corners.
                spotCorner(out, pose, base, light);
                // An even face uses corners 0, 20, 24 and 4, which are grid points (0, 0), (4, 0),
                // (4, 4) and (0, 4), each times 4 floats.
                spotCorner(out, pose, base + GRID * row * 4, light);
                spotCorner(out, pose, base + (GRID * row + GRID) * 4, light);
                spotCorner(out, pose, base + GRID * 4, light);
            } else {
                // Otherwise 16 quads, each made from corners (a, b), (a + 1, b), (a + 1, b + 1)
                // and (a, b + 1).
                for (int a = 0; a < GRID; a++) {
                    for (int b = 0; b < GRID; b++) {
                        spotCorner(out, pose, base + (a * row + b) * 4, light);
                        spotCorner(out, pose, base + ((a + 1) * row + b) * 4, light);
                        spotCorner(out, pose, base + ((a + 1) * row + b + 1) * 4, light);
                        spotCorner(out, pose, base + (a * row + b + 1) * 4, light);
                    }
                }
            }
        }
    }

    private boolean facesCamera(int f) {
        // Facing is judged from the first corner, whose coordinate on the face's own axis is the
        // plane shared by all its corners.
        Direction side = Direction.values()[faceSides[f] % Direction.values().length];
        Direction.Axis axis = side.getAxis();
        // Axis ordinals 0, 1, 2 match the x, y, z order of the stored floats. Example: an UP face
        // at stored y 1 with anchor y 64 faces a camera at y 66, since 66 - 64 - 1 = 1 > 0.
        double out = frameCamera.get(axis) - anchor(axis) - corners[f * FLOATS_PER_FACE + axis.ordinal()];
        return side.getAxisDirection() == Direction.AxisDirection.POSITIVE ? out > 0.0 : out < 0.0;
    }

    private double anchor(Direction.Axis axis) {
        return switch (axis) {
            case X -> anchorX;
            case Y -> anchorY;
            case Z -> anchorZ;
        };
    }

    /**
     * Factor for the brightening spot pass by face axis, where X is east and west and Z is north
     * and south.
     */
    private static float wallShare(int side) {
        return switch (Direction.values()[side].getAxis()) {
            case X -> EAST_WEST_SPOT;
            case Y -> 1f;
            case Z -> NORTH_SOUTH_SPOT;
        };
    }

    private void spotCorner(VertexConsumer out, Matrix4f pose, int i, float amount) {
        // Alpha stays 1, since none of the three blend functions reads source alpha.
        float k = amount * corners[i + 3];
        out.addVertex(pose, corners[i], corners[i + 1], corners[i + 2]).setColor(k * red, k * green, k * blue, 1f);
    }

    /**
     * Draws the mixed faces with the same four-corner or 16-quad layout as drawSpot.
     */
    private static void drawMix(VertexConsumer out, Matrix4f pose, int mixed) {
        int row = GRID + 1;
        for (int f = 0; f < mixed; f++) {
            int base = f * FLOATS_PER_FACE;
            if (mixIsEven(base)) {
                corner(out, pose, base);
                corner(out, pose, base + GRID * row * 4);
                corner(out, pose, base + (GRID * row + GRID) * 4);
                corner(out, pose, base + GRID * 4);
            } else {
                for (int a = 0; a < GRID; a++) {
                    for (int b = 0; b < GRID; b++) {
                        corner(out, pose, base + (a * row + b) * 4);
                        corner(out, pose, base + ((a + 1) * row + b) * 4);
                        corner(out, pose, base + ((a + 1) * row + b + 1) * 4);
                        corner(out, pose, base + (a * row + b + 1) * 4);
                    }
                }
            }
        }
    }

    /**
     * Even when every corner's four values match corner 0's. i % 4 picks the same channel, so
     * float 53 is compared with float 1.
     */
    private static boolean mixIsEven(int base) {
        for (int i = 4; i < FLOATS_PER_FACE; i++) {
            if (mixedLight[base + i] != mixedLight[base + i % 4]) return false;
        }
        return true;
    }

    private static void corner(VertexConsumer out, Matrix4f pose, int i) {
        // Each channel goes to LightMix.channel together with all three summed colours and the
        // summed weight.
        float r = mixedLight[i];
        float g = mixedLight[i + 1];
        float b = mixedLight[i + 2];
        float k = mixedLight[i + 3];
        out.addVertex(pose, mixedPlaces[i], mixedPlaces[i + 1], mixedPlaces[i + 2])
                .setColor(LightMix.channel(r, r, g, b, k), LightMix.channel(g, r, g, b, k),
                        LightMix.channel(b, r, g, b, k), 1f);
    }

    @SubscribeEvent
    public static void onLeaveWorld(ClientPlayerNetworkEvent.LoggingOut event) {
        // Forgets every tint on leaving a world, so none are drawn in the next one.
        ACTIVE.clear();
    }
}
