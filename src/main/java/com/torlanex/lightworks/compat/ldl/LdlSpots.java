/*
 * Backs DynamicSpot with LambDynamicLights behaviours: create registers a SpotBehavior with the
 * manager from LightworksDynamicLights, or returns the no-op spot while that manager is still
 * null. Callers push beam spots through set, and LambDynamicLights polls each behaviour's
 * hasChanged, getBoundingBox and lightAtPos; remove flags it for isRemoved. Static counters shared
 * by all behaviours feed status, and the suppressed flag zeroes every spot's light.
 */
package com.torlanex.lightworks.compat.ldl;

import com.torlanex.lightworks.beam.BeamSpot;
import com.torlanex.lightworks.compat.DynamicSpot;
import com.torlanex.lightworks.debug.Timer;

import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehavior;
import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehaviorManager;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.LongAdder;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public final class LdlSpots {
    /**
     * Passed to BeamSpot.bounds together with 15 / MAX_RADIUS, about 1.94, when sizing a spot's
     * bounding box.
     */
    private static final double MAX_RADIUS = 7.75;

    /**
     * Spots created and not yet removed; the removed flag lets each spot decrement this at most
     * once.
     */
    private static final AtomicInteger ACTIVE = new AtomicInteger();
    private static final LongAdder CALLS = new LongAdder();
    private static final LongAdder MESH_DELAY_NANOS = new LongAdder();
    private static final LongAdder MESH_DELAYS = new LongAdder();
    /**
     * A concurrent set, so it can be changed and iterated at the same time without locking.
     */
    private static final Set<SpotBehavior> LIVE = ConcurrentHashMap.newKeySet();
    /**
     * Highest value any lightAtPos call has returned, shown by status and never reset.
     */
    private static volatile double maxReturned;
    private static volatile boolean suppressed;

    private LdlSpots() {
    }

    public static DynamicSpot create() {
        DynamicLightBehaviorManager manager = LightworksDynamicLights.behaviors();
        if (manager == null) {
            return DynamicSpot.NONE;
        }
        SpotBehavior behavior = new SpotBehavior();
        manager.add(behavior);
        ACTIVE.incrementAndGet();
        LIVE.add(behavior);
        return behavior;
    }

    /** Turns every spot's light off or back on, marking each live spot changed so it is recomputed. */
    public static void setSuppressed(boolean value) {
        suppressed = value;
        LIVE.forEach(behavior -> behavior.changed = true);
    }

    public static String status() {
        if (LightworksDynamicLights.behaviors() == null) {
            return "LambDynamicLights present but not initialised";
        }
        long delays = MESH_DELAYS.sum();
        // The average is total nanos / 1e6 / count, e.g. 6,000,000 ns over 3 delays gives 2.0 ms;
        // with no delays yet it reports 0.0 rather than dividing by zero.
        return String.format("LambDynamicLights spots %d, lightAtPos calls %d, max %.1f, moved spot meshed after %.1f ms on average", ACTIVE.get(), CALLS.sum(), maxReturned, delays == 0L ? 0.0 : MESH_DELAY_NANOS.sum() / 1.0e6 / delays);
    }

    private static final class SpotBehavior implements DynamicLightBehavior, DynamicSpot {
        /**
         * A zero-size box at y -10000, used while no spot is set so that the behaviour sits far
         * from any block.
         */
        private static final DynamicLightBehavior.BoundingBox NOWHERE = new DynamicLightBehavior.BoundingBox(0, -10000, 0, 0, -10000, 0);

        @Nullable
        private volatile BeamSpot spot;
        /**
         * Starts true so the first poll of hasChanged picks up a new behaviour.
         */
        private volatile boolean changed = true;
        private volatile boolean removed;
        /**
         * Time of the last set that changed the spot, cleared to 0 by the first lightAtPos
         * afterwards, so each change is timed once.
         */
        private volatile long movedAt;

        @Override
        public void set(@Nullable BeamSpot next) {
            // Setting an equal spot does nothing, so it neither triggers a recompute nor restarts
            // the delay clock.
            if (!Objects.equals(spot, next)) {
                spot = next;
                changed = true;
                movedAt = System.nanoTime();
            }
        }

        @Override
        public void remove() {
            if (!removed) {
                removed = true;
                ACTIVE.decrementAndGet();
                LIVE.remove(this);
            }
        }

        @Override
        public boolean movesEveryFrame() {
            return true;
        }

        @Override
        public double lightAtPos(BlockPos pos, double falloffRatio) {
            long start = Timer.start();
            CALLS.increment();
            BeamSpot current = spot;
            long moved = movedAt;
            if (moved != 0) {
                movedAt = 0;
                MESH_DELAY_NANOS.add(System.nanoTime() - moved);
                MESH_DELAYS.increment();
            }
            // The light is sampled at the block's centre; a null spot or suppression gives 0.0.
            double light = current == null || suppressed ? 0.0 : current.lightAt(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, falloffRatio);
            if (light > maxReturned) {
                maxReturned = light;
            }
            Timer.LDL_LIGHT_AT_POS.stop(start);
            return light;
        }

        @Override
        public DynamicLightBehavior.BoundingBox getBoundingBox() {
            BeamSpot current = spot;
            if (current == null) {
                return NOWHERE;
            }
            // The six ints from bounds go to the BoundingBox constructor in the same order.
            int[] b = current.bounds(15 / MAX_RADIUS, MAX_RADIUS);
            return new DynamicLightBehavior.BoundingBox(b[0], b[1], b[2], b[3], b[4], b[5]);
        }

        @Override
        public boolean hasChanged() {
            // Read-and-clear: returns true once per change, then false until set or setSuppressed
            // flags the spot again.
            if (changed) {
                changed = false;
                return true;
            }
            return false;
        }

        @Override
        public boolean isRemoved() {
            return removed;
        }
    }
}
