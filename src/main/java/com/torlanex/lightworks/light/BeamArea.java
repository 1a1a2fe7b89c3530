package com.torlanex.lightworks.light;

import com.torlanex.lightworks.beam.BeamFrame;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.registry.LightworksBlocks;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Spreads a beam across the surfaces its cone lights. A flood fill, seeded around the existing landings
 * and around where the cone's corner rays hit, visits solid blocks and asks each of their faces how much
 * light the cone gives it. For every {@link #CELL}-sized cube only the brightest lit face is kept, and
 * faces that the origin cannot see are dropped.
 */
final class BeamArea {

    /** Side of one cube, in blocks; each cube keeps at most one landing. */
    private static final int CELL = 4;

    /** The most solid blocks the fill may expand in one call. */
    private static final int MAX_BLOCKS = 1600;

    /** Faces lit less than this are ignored. */
    private static final double MIN_LIGHT = 0.5;

    /** How far out from a face the visibility ray aims, in blocks. */
    private static final double AIR_ABOVE_FACE = 0.25;

    private BeamArea() {}

    /**
     * The lit faces across the surface, brightest first. {@code landed} are landings already found; they
     * seed the fill.
     */
    static List<BeamTrace.Landing> landings(Level level, Vec3 origin, Vec3 axis, ConeFalloff shape,
            double lensHalf, double range, List<BeamTrace.Landing> landed) {
        double[] u = BeamFrame.side(axis.x, axis.y, axis.z);
        double[] v = BeamFrame.up(axis.x, axis.y, axis.z, u);
        LongOpenHashSet visited = new LongOpenHashSet();
        LongArrayFIFOQueue frontier = new LongArrayFIFOQueue();

        // Each landing seeds the 3x3x3 block around its end point. Positions are marked visited
        // when queued, so each one is dequeued at most once.
        for (BeamTrace.Landing landing : landed) {
            enqueueAround(BlockPos.containing(landing.hit().end()), visited, frontier);
        }

        double spread = Math.tan(BeamTrace.visibleHalfAngle(shape));
        // Nine rays, indexed 0 to 8, one per corner of the cone; only those that reach a block
        // within range add seeds.
        for (int i = 0; i < 9; i++) {
            Vec3[] ray = BeamTrace.cornerRay(i, origin, axis, u, v, spread, lensHalf);
            BeamTrace.Hit sweep = BeamTrace.trace(level, ray[0], ray[1], range);
            if (sweep.hitBlock()) {
                enqueueAround(BlockPos.containing(sweep.end()), visited, frontier);
            }
        }

        Long2ObjectOpenHashMap<Candidate> bestPerCell = new Long2ObjectOpenHashMap<>();
        BlockPos.MutableBlockPos qpos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos airPos = new BlockPos.MutableBlockPos();
        int expanded = 0;

        // Only solid blocks count toward MAX_BLOCKS. Air, beam lights, shapeless and unloaded
        // positions are dequeued for free, so more than 1600 positions can be taken off the queue.
        while (!frontier.isEmpty() && expanded < MAX_BLOCKS) {
            qpos.set(frontier.dequeueLong());
            if (!level.isLoaded(qpos)) {
                continue;
            }
            BlockState state = level.getBlockState(qpos);
            // Beam light blocks are never treated as surfaces, so existing lights cannot light
            // each other.
            if (state.isAir() || state.is(LightworksBlocks.BEAM_LIGHT.get()) || state.getShape(level, qpos).isEmpty()) {
                continue;
            }
            expanded++;

            boolean groundIsLit = false;

            for (Direction side : Direction.values()) {
                Vec3 outward = Vec3.atLowerCornerOf(side.getNormal());
                Vec3 face = Vec3.atCenterOf(qpos).add(outward.scale(0.5));
                // Skip faces that point away from the origin.
                if (origin.subtract(face).dot(outward) <= 0) {
                    continue;
                }
                double light = shape.lightInBeam(face.x - origin.x, face.y - origin.y, face.z - origin.z,
                        axis.x, axis.y, axis.z, u[0], u[1], u[2], v[0], v[1], v[2], lensHalf);
                BlockState inFront = level.getBlockState(airPos.setWithOffset(qpos, side));
                if (light < MIN_LIGHT) {
                    continue;
                }

                // The block in front of the face must be able to hold a beam light, or already be one.
                if (!BeamLightBlock.canHold(inFront) && !inFront.is(LightworksBlocks.BEAM_LIGHT.get())) {
                    continue;
                }

                groundIsLit = true;

                // Keep only the brightest face per cube of the cell in front of it.
                long key = BlockPos.asLong(Math.floorDiv(airPos.getX(), CELL),
                        Math.floorDiv(airPos.getY(), CELL), Math.floorDiv(airPos.getZ(), CELL));
                Candidate taken = bestPerCell.get(key);
                // Strictly greater, so on a tie the face found first keeps the cube.
                if (taken == null || light > taken.light) {
                    bestPerCell.put(key, new Candidate(qpos.immutable(), face, outward, light));
                }
            }

            // The fill only spreads from blocks with at least one usable lit face, so it stops
            // where the cone's light falls below MIN_LIGHT.
            if (groundIsLit) {
                enqueueAround(qpos, visited, frontier);
            }
        }

        List<Candidate> brightestFirst = new ArrayList<>(bestPerCell.values());
        // Negated light sorts brightest first; ties follow the map's iteration order.
        brightestFirst.sort(Comparator.comparingDouble(c -> -c.light));

        List<BeamTrace.Landing> out = new ArrayList<>(brightestFirst.size());
        for (Candidate candidate : brightestFirst) {

            Vec3 toFace = candidate.face.subtract(origin);
            // The check aims a little into the air in front of the face, so the ray does not stop
            // on a neighbouring block sharing the face's plane.
            Vec3 cast = candidate.face.add(candidate.normal.scale(AIR_ABOVE_FACE));
            Vec3 toCell = cast.subtract(origin);
            // Drop faces hidden from the origin by another block.
            BeamTrace.Hit blocked = BeamTrace.trace(level, origin, toCell, toCell.length());
            // A hit on the candidate's own block still counts as seen.
            if (blocked.hitBlock() && !candidate.block.equals(blocked.block())) {
                continue;
            }

            // The landing's direction is the reverse of the face normal, pointing into the block.
            out.add(new BeamTrace.Landing(
                    new BeamTrace.Hit(candidate.face, candidate.block, toFace.length(), candidate.normal),
                    candidate.normal.scale(-1), candidate.light));
        }
        return out;
    }

    /**
     * Queues the 27 positions of the 3x3x3 cube centred on pos, including pos itself.
     */
    private static void enqueueAround(BlockPos pos, LongOpenHashSet visited, LongArrayFIFOQueue frontier) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    long key = BlockPos.asLong(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (visited.add(key)) {
                        frontier.enqueue(key);
                    }
                }
            }
        }
    }

    /** A lit face of {@code block}, with its outward normal and the light it gets. */
    private record Candidate(BlockPos block, Vec3 face, Vec3 normal, double light) {}
}
