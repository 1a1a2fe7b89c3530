package com.torlanex.lightworks.light;

import com.torlanex.lightworks.beam.BeamSensing;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.content.sensor.BeamSensorBlock;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.host.SableHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side registry of {@link BeamSensorBlock}s and the redstone signal each is putting out.
 */
@EventBusSubscriber(modid = "lightworks")
public final class BeamSensors {

    /** How many ticks the output survives after a beam stops reaching the lens. */
    public static final int HOLD_TICKS = 2;

    /** Offset of the lens from the block centre along the facing. */
    private static final double LENS_OUT = -0.22;

    /** Slack, in blocks, for the line-of-sight check between a beam and a lens. */
    private static final double BLOCKED_BEFORE = 0.6;

    /**
     * Per-block state. best is rebuilt from zero each tick; held is what reaches the block.
     */
    private static final class Sensor {
        final BlockPos pos;
        Direction facing;
        @Nullable DyeColor filter;

        /** Where the lens is and which way it faces, in world space, as of {@link #placedAt}. */
        Vec3 lens;
        Vec3 face;
        long placedAt = Long.MIN_VALUE;

        /** Strongest {@code signal} any source has reached this one with, for the tick being accumulated. */
        int best;

        /** The value actually driven, which survives for {@link #HOLD_TICKS}. */
        int held;
        long litAt = Long.MIN_VALUE;

        Sensor(BlockPos pos, Direction facing, @Nullable DyeColor filter) {
            this.pos = pos;
            this.facing = facing;
            this.filter = filter;
        }
    }

    /**
     * Keyed weakly by level, so a level that is no longer referenced drops its sensors.
     */
    private static final Map<Level, Map<BlockPos, Sensor>> SENSORS = new WeakHashMap<>();

    private BeamSensors() {}

    public static void put(Level level, BlockPos pos, Direction facing, @Nullable DyeColor filter) {
        // Sensors are tracked only on the server.
        if (level.isClientSide) return;
        Sensor s = SENSORS.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(pos.immutable(), p -> new Sensor(p, facing, filter));
        s.facing = facing;
        s.filter = filter;
        // Forces the lens pose to be recomputed on next use.
        s.placedAt = Long.MIN_VALUE;
    }

    public static void remove(Level level, BlockPos pos) {
        Map<BlockPos, Sensor> m = SENSORS.get(level);
        if (m != null) m.remove(pos);
    }

    public static int count(Level level) {
        Map<BlockPos, Sensor> m = SENSORS.get(level);
        return m == null ? 0 : m.size();
    }

    /** Whether any sensor's lens lies within {@code range + 1} blocks of {@code origin}. */
    public static boolean anyWithin(Level level, Vec3 origin, double range) {
        Map<BlockPos, Sensor> m = SENSORS.get(level);
        if (m == null || m.isEmpty()) return false;
        // Compared squared. Range 10 gives 121, so lenses within 11 blocks count.
        double reach = (range + 1) * (range + 1);
        for (Sensor sensor : m.values()) {
            place(level, sensor);
            if (sensor.lens.distanceToSqr(origin) <= reach) return true;
        }
        return false;
    }

    /** The last direction a source shone along and the tick it did so, for {@link #shine}'s sweep. */
    private record Last(Vec3 direction, long tick) {}

    /**
     * Keyed weakly by source, so an entry lasts no longer than its source object.
     */
    private static final Map<Object, Last> LAST = new WeakHashMap<>();

    /** Most sub-steps used to sweep between last tick's direction and this tick's. */
    private static final int MAX_SWEEP_STEPS = 12;

    /**
     * Shines a beam onto every sensor it can reach. If the same source shone last tick, the directions in
     * between are swept as well so a fast-turning beam does not skip sensors.
     */
    public static void shine(Level level, @Nullable Object source, BeamPose beam, ConeFalloff shape,
            double lensHalf, int brightness, @Nullable DyeColor colour) {
        Vec3 axis = beam.direction().normalize();
        Vec3 previous = null;
        if (source != null) {
            long now = level.getGameTime();
            Last last = LAST.get(source);
            // A sweep happens only when the source also shone on the tick just before; after any
            // gap, only the current direction is used.
            if (last != null && last.tick() == now - 1) previous = last.direction();
            LAST.put(source, new Last(axis, now));
        }

        int steps = 1;
        if (previous != null) {
            // Clamped because rounding can push the dot product of unit vectors just past 1, where
            // acos returns NaN.
            double angle = Math.acos(Math.max(-1.0, Math.min(1.0, previous.dot(axis))));
            // One step per visible half-angle turned, capped.
            steps = (int) Math.max(1, Math.min(MAX_SWEEP_STEPS, Math.ceil(angle / BeamTrace.visibleHalfAngle(shape))));
        }
        for (int k = 0; k < steps; k++) {
            double t = (double) k / steps;
            // Step 0 is this tick's direction. Later steps blend toward last tick's direction,
            // which is itself never reached because k stays below steps.
            Vec3 d = k == 0 ? axis : axis.scale(1 - t).add(previous.scale(t)).normalize();
            shineAlong(level, beam.origin(), d, beam.sideHint(), shape, lensHalf, brightness, colour);
        }
    }

    /** Apply one direction to every sensor it could reach (including colour filtering). */
    private static void shineAlong(Level level, Vec3 origin, Vec3 axis, double @Nullable [] sideHint,
            ConeFalloff shape, double lensHalf, int brightness, @Nullable DyeColor colour) {
        Map<BlockPos, Sensor> m = SENSORS.get(level);
        // A beam with no brightness reaches nothing.
        if (m == null || m.isEmpty() || brightness <= 0) return;

        double range = BeamTrace.range(shape);
        for (Sensor sensor : m.values()) {
            // A filtered sensor only responds to its own colour. An uncoloured beam never reaches
            // it.
            if (sensor.filter != null && sensor.filter != colour) continue;
            place(level, sensor);

            double light = BeamSensing.light(
                    sensor.lens.x, sensor.lens.y, sensor.lens.z,
                    sensor.face.x, sensor.face.y, sensor.face.z,
                    origin.x, origin.y, origin.z, axis.x, axis.y, axis.z, sideHint, shape, lensHalf, range);
            int signal = BeamSensing.signal(light, brightness);
            // The ray trace runs only when this beam would raise the sensor's best.
            if (signal <= sensor.best) continue;

            Vec3 to = sensor.lens.subtract(origin);
            double distance = to.length();
            // Blocked only if something is hit clearly before the lens.
            BeamTrace.Hit hit = BeamTrace.trace(level, origin, to, distance + BLOCKED_BEFORE);
            // With the lens 10 blocks away, a hit at 9.5 is ignored and a hit at 9.3 blocks the
            // beam.
            if (hit.hitBlock() && hit.distance() < distance - BLOCKED_BEFORE) continue;
            sensor.best = signal;
        }
    }

    /** Computes the lens's world position and facing, at most once per tick. */
    private static void place(Level level, Sensor sensor) {
        long now = level.getGameTime();
        // The null check covers a sensor never placed before.
        if (sensor.placedAt == now && sensor.lens != null) return;
        Vec3 face = Vec3.atLowerCornerOf(sensor.facing.getNormal());
        // The lens sits 0.22 blocks behind the block centre, against the facing.
        BeamPose pose = SableHost.toWorld(level, sensor.pos,
                Vec3.atCenterOf(sensor.pos).add(face.scale(LENS_OUT)), face);
        sensor.lens = pose.origin();
        sensor.face = pose.direction().normalize();
        sensor.placedAt = now;
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Map<BlockPos, Sensor> m = SENSORS.get(level);
        if (m == null || m.isEmpty()) return;

        long now = level.getGameTime();
        // Iterates over a copy so setPower may add or remove sensors without breaking the loop.
        for (Sensor sensor : new ArrayList<>(m.values())) {
            // The result of this tick's shine calls is folded into held. If lit at tick 100, the
            // output holds through tick 102 and drops at 103.
            if (sensor.best > 0) {
                sensor.held = sensor.best;
                sensor.litAt = now;
            } else if (now - sensor.litAt > HOLD_TICKS) {
                sensor.held = 0;
            }
            // Cleared so the next tick builds up from zero.
            sensor.best = 0;

            // The hold is still updated for unloaded sensors; only driving the block is skipped.
            if (!level.isLoaded(sensor.pos)) continue;
            BlockState state = level.getBlockState(sensor.pos);
            if (state.getBlock() instanceof BeamSensorBlock block) {
                block.setPower(level, sensor.pos, state, sensor.held);
            }
        }
    }
}
