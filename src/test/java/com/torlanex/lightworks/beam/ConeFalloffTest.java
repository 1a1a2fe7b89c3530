/*
 * Pins the shape of ConeFalloff's light: full along the axis up to the full range, fading linearly
 * to zero at the range, falling off between the core and fade cones, with a square-beam form of
 * the same fade and a cull test, and a constructor that rejects shapes the sums cannot handle.
 */
package com.torlanex.lightworks.beam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConeFalloffTest {

    private final ConeFalloff cone = new ConeFalloff(10, 20, 8, 16, 15);

    @Test
    void fullUpToFullRangeThenFadesLinearlyToRange() {
        // With full range 8 and range 16, distance 12 is halfway through the fade, so 15 halves to
        // 7.5; distance 0, at the source itself, gives 0.
        assertEquals(15.0, cone.onAxis(4), 1e-9);
        assertEquals(7.5, cone.onAxis(12), 1e-9);
        assertEquals(0.0, cone.onAxis(16), 1e-9);
        assertEquals(0.0, cone.onAxis(0), 1e-9);
    }

    @Test
    void coneFadesFromCoreEdgeToFadeEdge() {
        double core = angled(5);
        double fade = angled(20);
        assertEquals(15.0, core, 1e-9);
        assertTrue(fade > 0 && fade < 15, "between the cones: " + fade);
        // 31 degrees is past the outer edge, and a point 4 blocks behind the source along -z is
        // dark too.
        assertEquals(0.0, angled(31), 1e-9);
        assertEquals(0.0, cone.lightAt(0, 0, -4, 0, 0, 1), 1e-9);
    }

    /**
     * Places a point 4 blocks from the source at the given angle off the +z axis in the x-z plane,
     * so only the angle differs between calls.
     */
    private double angled(double degrees) {
        double r = Math.toRadians(degrees);
        return cone.lightAt(4 * Math.sin(r), 0, 4 * Math.cos(r), 0, 0, 1);
    }

    @Test
    void squareBeamIsFullInsideAndDarkPastItsHalfWidth() {
        assertEquals(15.0, cone.lightInBeam(0, 0, 4, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0.5), 1e-9);
        // The dark edge widens with distance: half-width 0.5 plus 4 times tan 20 degrees, about
        // 1.96 at z 4.
        double half = 0.5 + 4 * Math.tan(Math.toRadians(20));
        assertEquals(0.0, cone.lightInBeam(half + 0.01, 0, 4, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0.5), 1e-9);
        double edge = cone.lightInBeam(half - 0.2, 0, 4, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0.5);
        assertTrue(edge > 0 && edge < 15, "soft edge: " + edge);
    }

    @Test
    void outsideBeamCullsOnlyWhatIsWhollyOutside() {
        // A point 3 blocks behind the source and one 10 blocks to the side count as outside; one
        // on the axis 4 blocks out does not.
        assertTrue(cone.outsideBeam(0, 0, -3, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0.5, 1));
        assertTrue(cone.outsideBeam(10, 0, 4, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0.5, 1));
        assertTrue(!cone.outsideBeam(0, 0, 4, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0.5, 1));
    }

    @Test
    void rejectsShapesThatBreakTheMaths() {
        // Each call trips one check: angles of 45 and 45, a full range equal to the range of 16,
        // and a brightness of 16 above 15.
        assertThrows(IllegalArgumentException.class, () -> new ConeFalloff(45, 45, 8, 16, 15));
        assertThrows(IllegalArgumentException.class, () -> new ConeFalloff(10, 20, 16, 16, 15));
        assertThrows(IllegalArgumentException.class, () -> new ConeFalloff(10, 20, 8, 16, 16));
    }
}
