package com.torlanex.lightworks.light;

import com.torlanex.lightworks.beam.BeamSpot;
import com.torlanex.lightworks.host.BeamPose;

import org.jetbrains.annotations.Nullable;

/**
 * A host that shines a beam.
 */
public interface BeamSource {

    /** The beam's world pose for the current tick. */
    BeamPose tickBeam();

    /** The beam's world pose for rendering at the given partial tick. */
    BeamPose renderBeam(float partialTick);

    /** This host's beam state. */
    ClientBeam beam();

    /** Whether the backing host has gone away. */
    boolean isGone();

    /** The spot the beam last landed on, if any. */
    @Nullable
    default BeamSpot lastSpot() {
        // Defaults to the beam state's spot, so hosts need not override it.
        return beam().lastSpot();
    }
}
