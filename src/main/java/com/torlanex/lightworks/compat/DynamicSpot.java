package com.torlanex.lightworks.compat;

import com.torlanex.lightworks.beam.BeamSpot;

import org.jetbrains.annotations.Nullable;

/*
 * One spot type for callers to hold, whichever dynamic-light path created it, so that references
 * to the optional light mods stay inside the implementations.
 */
public interface DynamicSpot {
    /** Set or clear the light. */
    void set(@Nullable BeamSpot spot);

    /** Release the light for good. */
    void remove();

    /** Whether this spot's light moves every frame. Defaults to false. */
    default boolean movesEveryFrame() {
        // The LambDynamicLights spot overrides this to return true.
        return false;
    }

    /** The no-op used when no dynamic-light path is available, so callers never branch on presence. */
    DynamicSpot NONE = new DynamicSpot() {
        // Both methods ignore their input, so callers may call set and remove any number of times,
        // in any order.
        @Override
        public void set(@Nullable BeamSpot spot) {
        }

        @Override
        public void remove() {
        }
    };
}
