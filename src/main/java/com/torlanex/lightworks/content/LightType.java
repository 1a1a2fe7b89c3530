package com.torlanex.lightworks.content;

import com.torlanex.lightworks.beam.BeamRays;
import com.torlanex.lightworks.beam.ConeFalloff;

import org.jetbrains.annotations.Nullable;

/**
 * A kind of light fixture: its cone, colour, block light and lens.
 */
public record LightType(
        String name,
        /** Null for a type that never throws a beam. */
        @Nullable ConeFalloff beam,
        Kind kind,
        /** RGB. */
        int colour,
        /** The block light level the placed block gives. */
        int placedLight,
        /** How far out from the block centre the beam's origin sits. */
        double lensDistance,
        /** Half the width of the lens. */
        double lensHalf,
        /** How many beams leave the lens and how they are spread. */
        BeamRays rays
) {

    /** A warm white. */
    public static final int WARM_WHITE = 0xFFEDC7;

    /** A narrow, far-reaching beam. */
    public static final LightType SEARCHLIGHT = new LightType("searchlight",
            new ConeFalloff(6, 4, 32, 48, 15), Kind.BEAM, WARM_WHITE, 0, 0.4625, 0.1875, BeamRays.SINGLE);

    /** A wide spray of light. */
    public static final LightType FLOODLIGHT = new LightType("floodlight",
            new ConeFalloff(30, 15, 12, 20, 15), Kind.BEAM, WARM_WHITE, 0, 0.2375, 0.34375, new BeamRays(3, 3));

    /** A beam that faces the way its host is moving. */
    public static final LightType HEADLIGHT = new LightType("headlight",
            new ConeFalloff(18, 12, 12, 20, 15), Kind.HEADLIGHT, WARM_WHITE, 0, 0.3, 0.1875, new BeamRays(3, 1));

    /** A tight beam in a paler warm colour. */
    public static final LightType ROTATING_BEACON = new LightType("rotating_beacon",
            new ConeFalloff(5, 4, 20, 32, 15), Kind.BEACON, 0xFFF4DC, 0, 0.3, 0.1875, BeamRays.SINGLE);

    /** A narrow beam from a small lens. */
    public static final LightType FLASHLIGHT = new LightType("flashlight",
            new ConeFalloff(8, 5, 20, 28, 15), Kind.BEAM, WARM_WHITE, 0, 0, 0.09375, BeamRays.SINGLE);

    /** A wide, short beam from a small lens. */
    public static final LightType HEADLAMP = new LightType("headlamp",
            new ConeFalloff(20, 10, 10, 16, 15), Kind.BEAM, WARM_WHITE, 0, 0, 0.09375, BeamRays.SINGLE);

    /** No beam: an amber block light when placed. */
    public static final LightType WARNING_LIGHT = new LightType("warning_light",
            null, Kind.WARNING, 0xFFA21A, 12, 0, 0, BeamRays.SINGLE);

    /** No beam: a dim red block light when placed. */
    public static final LightType TAIL_LIGHT = new LightType("tail_light",
            null, Kind.TAIL, 0xFF2418, 6, 0, 0, BeamRays.SINGLE);

    /**
     * WARNING_LIGHT and TAIL_LIGHT have no beam. MovingBeam and SensedMovingBeam require one and
     * fail on them.
     */
    public boolean hasBeam() {
        return beam != null;
    }

    /**
     * Whether the beam turns to face the way its host is moving.
     */
    public boolean followsMotion() {
        // Decided by kind alone, which only HEADLIGHT has here.
        return kind == Kind.HEADLIGHT;
    }

    /**
     * The cone, or null for a type without a beam.
     */
    public @Nullable ConeFalloff beam() {
        return beam;
    }

    /**
     * Kind and beam are set apart. hasBeam reads beam, not kind.
     */
    public enum Kind {
        BEAM,
        /** Faces the way its host moves. */
        HEADLIGHT,
        BEACON,
        WARNING,
        /** Does not throw a beam at all. */
        TAIL
    }
}
