/*
 * Pins down the two aiming forms: Aim, a yaw and elevation taken against a facing given as a unit
 * vector, and PanTilt, a pan and tilt clamped per facing that converts to and from Aim, with
 * Aim.STRAIGHT as the fallback.
 */
package com.torlanex.lightworks.beam;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AimTest {

    @Test
    void aimNormalisesYawAndClampsElevation() {
        // -90 and 270 are one full turn apart, so both build equal aims.
        assertEquals(new Aim(270, 30), new Aim(-90, 30));
        // With elevation 120 the aim equals STRAIGHT, whatever the yaw of 45.
        assertEquals(Aim.STRAIGHT, new Aim(45, 120));
        // A negative elevation is raised to 0 rather than rejected.
        assertEquals(new Aim(10, 0), new Aim(10, -5));
    }

    @Test
    void aimDirectionRoundTripsAndMirrorsBehindTheFacing() {
        assertArrayEquals(new double[] {0, 0, -1}, new Aim(0, 0).direction(0, 1, 0), 1e-9);
        Aim aim = new Aim(90, 30);
        double[] d = aim.direction(0, 0, -1);
        assertEquals(aim, Aim.fromDirection(0, 0, -1, d[0], d[1], d[2]));
        // A direction straight back against the facing, and the zero vector, both come back as
        // STRAIGHT.
        assertEquals(Aim.STRAIGHT, Aim.fromDirection(0, 1, 0, 0, -1, 0));
        assertEquals(Aim.STRAIGHT, Aim.fromDirection(0, 1, 0, 0, 0, 0));
    }

    @Test
    void panTiltClampsPerFacing() {
        // Against facing -1 a pan of -180 comes back as 180, and a tilt of 40 or -40 is cut to 0,
        // depending on the facing's sign.
        assertEquals(new PanTilt(180, 0), new PanTilt(-180, 0).clamp(-1));
        assertEquals(new PanTilt(90, 90), new PanTilt(120, 100).clamp(0));
        assertEquals(new PanTilt(0, 0), new PanTilt(0, 40).clamp(-1));
        assertEquals(new PanTilt(0, 0), new PanTilt(0, -40).clamp(1));
    }

    @Test
    void panTiltAndAimConvertBothWays() {
        PanTilt wall = new PanTilt(30, 20);
        Aim aim = wall.toAim(1, 0, 0);
        assertTrue(wall.matches(1, 0, 0, aim));
        assertEquals(wall, PanTilt.of(1, 0, 0, aim));
        assertEquals(new PanTilt(0, 0), PanTilt.of(1, 0, 0, Aim.STRAIGHT));
        assertEquals(90, PanTilt.of(0, 1, 0, Aim.STRAIGHT).tilt());
    }
}
