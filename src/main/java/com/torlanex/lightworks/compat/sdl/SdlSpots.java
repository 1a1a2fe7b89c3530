package com.torlanex.lightworks.compat.sdl;

import com.torlanex.lightworks.beam.BeamSpot;
import com.torlanex.lightworks.compat.DynamicSpot;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import toni.sodiumdynamiclights.DynamicLightSource;
import toni.sodiumdynamiclights.DynamicLightsMode;
import toni.sodiumdynamiclights.SodiumDynamicLights;

/**
 * Bridge to Sodium Dynamic Lights. Every beam spot is registered as a dynamic light source at the
 * point where the beam lands, so the light falls there rather than along the whole shaft.
 */
public final class SdlSpots {

    /**
     * Holds only static helpers; never instantiated.
     */
    private SdlSpots() {}

    /** The reach, in blocks, used to size the sections a spot's light can touch. */
    private static final double MAX_RADIUS = 7.75;

    /**
     * Every spot created and not yet removed. Concurrent, so spots can be added or removed while
     * setSuppressed walks the set.
     */
    private static final Set<Source> LIVE = ConcurrentHashMap.newKeySet();

    /** While set, every spot reports a luminance of zero. */
    private static volatile boolean suppressed;

    /** Whether Sodium Dynamic Lights is present and its dynamic lights are switched on. */
    public static boolean enabled() {
        // The instance is checked for null before its config is read.
        return SodiumDynamicLights.get() != null
                && SodiumDynamicLights.get().config.getDynamicLightsMode().isEnabled();
    }

    /** A fresh spot light, ready for the emitter to drive and {@link DynamicSpot#remove} on exit. */
    public static DynamicSpot create() {
        Source source = new Source();
        LIVE.add(source);
        return source;
    }

    /** A one-line summary of the live spots and whether the layer is on. */
    public static String status() {
        return "Sodium Dynamic Lights spots %d, %s".formatted(LIVE.size(), enabled() ? "on" : "off in its options");
    }

    /** Turns every spot's light off or back on, and marks each for an update. */
    public static void setSuppressed(boolean value) {
        suppressed = value;
        // Each spot must rebuild its sections so the new luminance, zero or restored, shows.
        LIVE.forEach(source -> source.changed = true);
    }

    /**
     * Both SDL's light source and the emitter's handle on one spot.
     */
    private static final class Source implements DynamicLightSource, DynamicSpot {

        /** Where the light lands, or null while it is off. */
        private volatile @Nullable BeamSpot spot;
        private volatile boolean changed = true;
        private long lastUpdate;
        private LongOpenHashSet tracked = new LongOpenHashSet();

        @Override
        public void set(@Nullable BeamSpot next) {
            // Setting the same spot every tick marks nothing, so no rebuild is scheduled.
            if (!Objects.equals(spot, next)) {
                spot = next;
                changed = true;
            }
            // Joins SDL the first time it is lit while a world exists.
            if (next != null && Minecraft.getInstance().level != null
                    && !SodiumDynamicLights.get().containsLightSource(this)) {
                SodiumDynamicLights.get().addLightSource(this);
            }
        }

        @Override
        public void remove() {
            // Only the first removal clears the spot and unregisters it from SDL.
            if (LIVE.remove(this)) {
                spot = null;
                SodiumDynamicLights.get().removeLightSource(this);
            }
        }

        // DynamicLightSource --------------------------------------------------------------

        public double sdl$getDynamicLightX() {
            // Read once into a local so a concurrent set(null) cannot land between the null check
            // and the call.
            BeamSpot current = spot;
            return current == null ? 0 : current.spotX();
        }

        public double sdl$getDynamicLightY() {
            BeamSpot current = spot;
            return current == null ? 0 : current.spotY();
        }

        public double sdl$getDynamicLightZ() {
            BeamSpot current = spot;
            return current == null ? 0 : current.spotZ();
        }

        public Level sdl$getDynamicLightLevel() {
            return Minecraft.getInstance().level;
        }

        // Marks the light for a rebuild on SDL's next update.
        public void sdl$resetDynamicLight() {
            changed = true;
        }

        public int sdl$getLuminance() {
            // The spot's rounded peak; suppression drops it to zero.
            BeamSpot current = spot;
            return current == null || suppressed ? 0 : (int) Math.round(current.peak());
        }

        // Lights are driven by the emitters' own calls to set, not by SDL's tick.
        public void sdl$dynamicLightTick() {}

        // SDL's mode gate and its millisecond update delay.
        public boolean sdl$shouldUpdateDynamicLight() {
            DynamicLightsMode mode = SodiumDynamicLights.get().config.getDynamicLightsMode();
            if (!mode.isEnabled()) {
                return false;
            }
            long now = System.currentTimeMillis();
            // With lastUpdate at 1000 ms and a delay of 500, updates are refused until 1500.
            if (mode.hasDelay() && now < lastUpdate + mode.getDelay()) {
                return false;
            }
            // Stamped only when an update goes ahead.
            lastUpdate = now;
            return true;
        }

        // Re-schedules every section the light's bounds touch, plus a one-block margin, and
        // rebuilds the sections it touched last time that it no longer does.
        public boolean sodiumdynamiclights$updateDynamicLight(@NotNull LevelRenderer renderer) {
            // changed is tested first, so an unchanged light never stamps lastUpdate and does not
            // use up the delay.
            if (!changed || !sdl$shouldUpdateDynamicLight()) {
                return false;
            }
            // Cleared before the rebuild, so a set arriving after this point marks the next
            // update.
            changed = false;

            LongOpenHashSet sections = new LongOpenHashSet();
            BeamSpot current = spot;
            // An off, suppressed or zero-peak spot schedules nothing new. Only its old sections
            // rebuild, which clears its light.
            if (current != null && sdl$getLuminance() > 0) {
                // bounds is read as min x, y, z then max x, y, z. A luminance of 15 passes 15 /
                // 7.75 ≈ 1.94 as the first argument.
                int[] bounds = current.bounds(sdl$getLuminance() / MAX_RADIUS, MAX_RADIUS);
                // Block bounds 16..31 widen to 15..32, which gives sections 0..2.
                for (int x = SectionPos.blockToSectionCoord(bounds[0] - 1); x <= SectionPos.blockToSectionCoord(bounds[3] + 1); x++) {
                    for (int y = SectionPos.blockToSectionCoord(bounds[1] - 1); y <= SectionPos.blockToSectionCoord(bounds[4] + 1); y++) {
                        for (int z = SectionPos.blockToSectionCoord(bounds[2] - 1); z <= SectionPos.blockToSectionCoord(bounds[5] + 1); z++) {
                            sections.add(BlockPos.asLong(x, y, z));
                            SodiumDynamicLights.scheduleChunkRebuild(renderer, x, y, z);
                        }
                    }
                }
            }

            // Sections still lit were scheduled above. Only the ones left behind are rebuilt here,
            // so none is scheduled twice.
            tracked.removeAll(sections);
            sodiumdynamiclights$scheduleTrackedChunksRebuild(renderer);
            // This update's sections become the ones to clear next time. An unlit spot leaves this
            // empty.
            tracked = sections;
            return true;
        }

        public void sodiumdynamiclights$scheduleTrackedChunksRebuild(@NotNull LevelRenderer renderer) {
            LongIterator iterator = tracked.iterator();
            while (iterator.hasNext()) {
                SodiumDynamicLights.scheduleChunkRebuild(renderer, iterator.nextLong());
            }
        }
    }
}
