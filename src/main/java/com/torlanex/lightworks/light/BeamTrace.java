package com.torlanex.lightworks.light;

import com.torlanex.lightworks.LightworksConfig;
import com.torlanex.lightworks.beam.BeamFrame;
import com.torlanex.lightworks.beam.BeamRays;
import com.torlanex.lightworks.beam.BeamSpot;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.host.SableHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.Nullable;

/**
 * Traces beam rays through the level and turns their landings into spots.
 */
public final class BeamTrace {
    private static final double START_OFFSET = 0.01;

    /** Shortest hit distance a ray must reach for its landing to count. */
    private static final double MIN_LANDING = 0.6;

    private BeamTrace() {}

    /**
     * Where the beam went: the end of its path, what it struck if anything, and how far
     * that was. {@link #onVehicle} is the hit point before it was moved out of a vehicle
     * into world space, while {@link #end()} is the world-space point. For a beam that hit
     * nothing the end is where the ray stopped.
     */
    public record Hit(Vec3 end, @Nullable BlockPos block, double distance,
                      @Nullable Vec3 onVehicle, @Nullable Vec3 normal) {
        public Hit(Vec3 end, @Nullable BlockPos block, double distance) {
            this(end, block, distance, null, null);
        }

        public Hit(Vec3 end, @Nullable BlockPos block, double distance, @Nullable Vec3 normal) {
            this(end, block, distance, null, normal);
        }

        public boolean hitBlock() {
            return block != null;
        }
    }

    /**
     * The spot lit where a hit lands: its centre half a block back along the ray, the
     * hit point, the direction, the peak light and the surface normal (zero when
     * unknown). Nothing when the ray hit no block or there is no light.
     */
    @Nullable
    public static BeamSpot spotFor(Hit hit, Vec3 direction, double peak) {
        // A ray that hit nothing, or a zero or negative peak, yields no spot.
        if (!hit.hitBlock() || peak <= 0) return null;
        Vec3 dir = direction.normalize();
        Vec3 start = hit.end().subtract(dir.scale(0.5));
        Vec3 normal = hit.normal() == null ? Vec3.ZERO : hit.normal();
        return new BeamSpot(start.x, start.y, start.z, hit.end().x, hit.end().y, hit.end().z,
            dir.x, dir.y, dir.z, peak, normal.x, normal.y, normal.z);
    }

    @Nullable
    public static BeamSpot middleSpot(Landing centre, List<Landing> edges, double peak) {
        return middleSpot(centre, edges, peak, 0.0);
    }

    /**
     * One spot for a bundle of landings: centre, direction and normal are weighted
     * averages, and the hit point is the landing that lies deepest along the normal
     * (or along the beam when there is no common normal).
     */
    @Nullable
    public static BeamSpot middleSpot(Landing centre, List<Landing> edges, double peak, double relax) {
        if (peak <= 0) return null;
        double total = 0;
        double sx = 0;
        double sy = 0;
        double sz = 0;
        double dx = 0;
        double dy = 0;
        double dz = 0;
        double nx = 0;
        double ny = 0;
        double nz = 0;
        // If any contributing landing lacks a normal, the spot gets no normal at all.
        boolean normals = true;
        List<Landing> all = new ArrayList<>(edges.size() + 1);
        all.add(centre);
        all.addAll(edges);
        for (Landing landing : all) {
            double w = weight(centre, landing, relax);
            // Landings that hit no block or weigh nothing add nothing to the centre, direction or
            // normal.
            if (w <= 0 || !landing.hit().hitBlock()) continue;
            Vec3 dir = landing.direction().normalize();
            Vec3 end = landing.hit().end();
            total += w;
            // Each centre is taken half a block back from the hit along its ray, as spotFor does.
            sx += w * (end.x - dir.x * 0.5);
            sy += w * (end.y - dir.y * 0.5);
            sz += w * (end.z - dir.z * 0.5);
            dx += w * dir.x;
            dy += w * dir.y;
            dz += w * dir.z;
            Vec3 normal = landing.hit().normal();
            if (normal == null) {
                normals = false;
                continue;
            }
            nx += w * normal.x;
            ny += w * normal.y;
            nz += w * normal.z;
        }
        if (total <= 0) return null;
        Vec3 dir = new Vec3(dx, dy, dz).normalize();
        Vec3 normal = normals ? new Vec3(nx, ny, nz) : Vec3.ZERO;
        // Normals that almost cancel, with squared length under 1e-6, are treated as no normal
        // rather than normalised into noise.
        normal = normal.lengthSqr() < 1e-6 ? Vec3.ZERO : normal.normalize();
        // The comparison with Vec3.ZERO is by reference, which holds because both zero cases above
        // assign that constant. The smallest dot against the normal is the point furthest into the
        // surface. Against the reversed beam it is the point furthest along the beam.
        Vec3 cut = normal == Vec3.ZERO ? dir.scale(-1.0) : normal;
        Vec3 deepest = null;
        for (Landing landing : all) {
            if (landing.light() > 0 && landing.hit().hitBlock()
                    && (deepest == null || landing.hit().end().dot(cut) < deepest.dot(cut))) {
                deepest = landing.hit().end();
            }
        }
        return new BeamSpot(sx / total, sy / total, sz / total, deepest.x, deepest.y, deepest.z,
            dir.x, dir.y, dir.z, peak, normal.x, normal.y, normal.z);
    }

    /** One spot for landings with no distinguished centre: the first one leads. */
    @Nullable
    public static BeamSpot middleOf(List<Landing> landings, double peak) {
        if (landings.isEmpty()) return null;
        Landing first = landings.get(0);
        // A copy of the first landing is made so that weight's reference check treats only the
        // copy as centre. With relax 1.0 the copy weighs zero and is skipped, and the original
        // first landing is weighed as an ordinary edge.
        return middleSpot(new Landing(first.hit(), first.direction(), first.light()), landings, peak, 1.0);
    }

    public static double weight(Landing centre, Landing landing) {
        return weight(centre, landing, 0.0);
    }

    /** How much a landing counts towards the bundle's spot, judged by its depth against the centre's. */
    public static double weight(Landing centre, Landing landing, double relax) {
        // This is a reference comparison, so only the very object passed as centre is weighed by
        // this rule.
        if (landing == centre) {
            return landing.light() * (1.0 - relax);
        }
        // Depth is the hit distance projected onto the centre's direction. For example, a landing
        // 10 blocks out at 60 degrees to the centre counts as 5 deep.
        double depth = landing.hit().distance() * landing.direction().normalize().dot(centre.direction().normalize());
        // relax is a floor on the depth weight: at 1.0 every non-centre landing counts with its
        // full light or more.
        return landing.light() * Math.max(relax, BeamSpot.depthWeight(centre.hit().distance(), depth));
    }

    /** The edge of a beam's throw, capped by the configured maximum. */
    public static double range(ConeFalloff shape) {
        // The shape's own range is used only up to the configured maximum.
        return Math.min(shape.range(), LightworksConfig.maxBeamRange());
    }

    /** A resolved ray: where it landed, along what path, with what light still on it. */
    public record Landing(Hit hit, Vec3 direction, double light) {}

    /** The half angle the beam visibly lights: its core plus half its soft edge. */
    public static double visibleHalfAngle(ConeFalloff shape) {
        // For example, a 10 degree core with a 20 degree edge gives a 20 degree half angle,
        // returned in radians.
        return Math.toRadians(shape.coreDegrees() + shape.edgeDegrees() / 2.0);
    }

    public static Vec3[] cornerRay(int index, Vec3 origin, Vec3 axis, double[] u, double[] v, double spread,
                                   double lensHalf) {
        return ray(BeamFrame.cornerU(index), BeamFrame.cornerV(index), origin, axis, u, v, spread, lensHalf);
    }

    /**
     * A ray offset across the lens by {@code (cu, cv)} in the frame {@code u, v}: its start
     * on the lens and its direction, as {@code [start, direction]}.
     */
    public static Vec3[] ray(double cu, double cv, Vec3 origin, Vec3 axis, double[] u, double[] v, double spread,
                             double lensHalf) {
        Vec3 offset = new Vec3(cu * u[0] + cv * v[0], cu * u[1] + cv * v[1], cu * u[2] + cv * v[2]);
        // The start is moved across the lens by lensHalf, and the direction is tilted by spread
        // and then renormalised.
        return new Vec3[]{origin.add(offset.scale(lensHalf)), axis.add(offset.scale(spread)).normalize()};
    }

    public static double edgeLight(ConeFalloff shape, double distance) {
        return rayLight(shape, distance, 1.0);
    }

    /** Light on a ray at {@code fraction} of the visible half angle, relative to the source. */
    private static double rayLight(ConeFalloff shape, double distance, double fraction) {
        double across = fraction * Math.tan(visibleHalfAngle(shape));
        // The result is divided by the on-axis light at 0.001 blocks, so it is relative to the
        // light at the source.
        return shape.onAxis(distance) * shape.lightAt(across, 0.0, 1.0, 0.0, 0.0, 1.0) / shape.onAxis(0.001);
    }

    /**
     * The landings of a beam's rays: the axis alone for a single ray, otherwise one ray
     * per offset at half the visible angle. Falls back to an edge landing when none lands.
     */
    public static List<Landing> landings(BlockGetter level, Vec3 origin, Vec3 axis, ConeFalloff shape,
                                         double lensHalf, double range, BeamRays rays) {
        List<Landing> landings = new ArrayList<>();
        if (rays.single()) {
            Hit hit = trace(level, origin, axis, range);
            if (hit.hitBlock()) {
                // The single axis ray is kept on any block hit, and MIN_LANDING is not applied to
                // it.
                landings.add(new Landing(hit, axis, shape.onAxis(hit.distance())));
            }
        } else {
            double[] u = BeamFrame.side(axis.x, axis.y, axis.z);
            double[] v = BeamFrame.up(axis.x, axis.y, axis.z, u);
            double spread = Math.tan(visibleHalfAngle(shape)) / 2.0;
            for (int[] offset : rays.offsets()) {
                // Offset rays start within half the lens and use half the visible spread.
                Vec3[] ray = cornerRay(BeamFrame.corner(offset[0], offset[1]), origin, axis, u, v, spread,
                    lensHalf / 2.0);
                Hit hit = trace(level, ray[0], ray[1], range);
                if (landsUsefully(hit)) {
                    landings.add(new Landing(hit, ray[1], rayLight(shape, hit.distance(), 0.5)));
                }
            }
        }
        // The edge fallback runs only when no ray at all produced a landing.
        if (landings.isEmpty()) {
            Landing edge = edgeLanding(level, origin, axis, shape, lensHalf, range);
            if (edge != null) {
                landings.add(edge);
            }
        }
        return landings;
    }

    /**
     * A landing for a beam whose main rays found nothing: the half-angle rays first,
     * then the nearest of the outer corner rays.
     */
    @Nullable
    public static Landing edgeLanding(BlockGetter level, Vec3 origin, Vec3 axis, ConeFalloff shape,
                                      double lensHalf, double range) {
        double[] u = BeamFrame.side(axis.x, axis.y, axis.z);
        double[] v = BeamFrame.up(axis.x, axis.y, axis.z, u);
        double spread = Math.tan(visibleHalfAngle(shape));
        Landing inner = halfLanding(level, origin, axis, shape, lensHalf, range);
        if (inner != null) {
            return inner;
        }
        Landing nearest = null;
        for (int i = 0; i < 9; i++) {
            // The centre corner is skipped because it is the axis ray.
            if (i == BeamFrame.corner(0, 0)) continue;
            // Outer rays use the full visible spread and the full lens, unlike the half-angle
            // rays.
            Vec3[] ray = cornerRay(i, origin, axis, u, v, spread, lensHalf);
            Hit hit = trace(level, ray[0], ray[1], range);
            if (landsUsefully(hit) && (nearest == null || hit.distance() < nearest.hit().distance())) {
                nearest = new Landing(hit, ray[1], edgeLight(shape, hit.distance()));
            }
        }
        return nearest;
    }

    @Nullable
    public static Landing halfLanding(BlockGetter level, Vec3 origin, Vec3 axis, ConeFalloff shape,
                                      double lensHalf, double range) {
        return halfLanding(level, origin, axis, null, shape, lensHalf, range);
    }

    /** The furthest landing of the four side rays at half the visible angle. */
    @Nullable
    public static Landing halfLanding(BlockGetter level, Vec3 origin, Vec3 axis, double @Nullable [] sideHint,
                                      ConeFalloff shape, double lensHalf, double range) {
        // sideHint, when given, steers the choice of side vector so that repeated calls can share
        // one frame.
        double[] u = BeamFrame.side(axis.x, axis.y, axis.z, sideHint);
        double[] v = BeamFrame.up(axis.x, axis.y, axis.z, u);
        double spread = Math.tan(visibleHalfAngle(shape)) / 2.0;
        Landing furthest = null;
        for (int i : new int[]{BeamFrame.corner(-1, 0), BeamFrame.corner(1, 0), BeamFrame.corner(0, -1),
                BeamFrame.corner(0, 1)}) {
            Vec3[] ray = cornerRay(i, origin, axis, u, v, spread, lensHalf / 2.0);
            Hit hit = trace(level, ray[0], ray[1], range);
            if (landsUsefully(hit) && (furthest == null || hit.distance() > furthest.hit().distance())) {
                furthest = new Landing(hit, ray[1], rayLight(shape, hit.distance(), 0.5));
            }
        }
        return furthest;
    }

    public static boolean landsUsefully(Hit hit) {
        // Hits nearer than 0.6 blocks are rejected; a hit 0.5 blocks from the lens does not count
        // as a landing.
        return hit.hitBlock() && hit.distance() >= MIN_LANDING;
    }

    /**
     * Traces one ray against visual block shapes. A hit on a vehicle is moved out into
     * world space; the vehicle-space point is kept in {@link Hit#onVehicle()} and the
     * normal is dropped.
     */
    public static Hit trace(BlockGetter level, Vec3 origin, Vec3 direction, double range) {
        // The direction is normalised so that START_OFFSET and range are in blocks whatever length
        // the caller passes.
        Vec3 dir = direction.normalize();
        // The clip starts a hundredth of a block past the origin, but the returned distance is
        // still measured from the origin itself.
        Vec3 start = origin.add(dir.scale(START_OFFSET));
        Vec3 limit = origin.add(dir.scale(range));
        BlockHitResult result = level.clip(new ClipContext(start, limit, ClipContext.Block.VISUAL,
            ClipContext.Fluid.NONE, CollisionContext.empty()));
        if (result.getType() == HitResult.Type.MISS) {
            // A miss reports the far end of the ray and the full range as its distance, with no
            // block and no normal.
            return new Hit(limit, null, range);
        }
        Vec3 end = result.getLocation();
        // Stored as an immutable copy so the Hit keeps this position even if the clip result's
        // position object is reused.
        BlockPos block = result.getBlockPos().immutable();
        Vec3 normal = Vec3.atLowerCornerOf(result.getDirection().getNormal());
        Vec3 onVehicle = null;
        if (level instanceof Level world) {
            Vec3 inWorld = SableHost.outOfVehicle(world, end);
            // This is a reference comparison: the point counts as on a vehicle only when
            // outOfVehicle hands back a different object.
            if (inWorld != end) {
                onVehicle = end;
                end = inWorld;
                // The block is found by nudging the world point a hundredth of a block further
                // along the ray, so the position falls inside the struck block rather than on its
                // face.
                block = BlockPos.containing(end.add(dir.scale(START_OFFSET)));
                // The face normal belongs to the vehicle's frame and does not hold in world space,
                // so it is dropped.
                normal = null;
            }
        }
        return new Hit(end, block, end.distanceTo(origin), onVehicle, normal);
    }
}
