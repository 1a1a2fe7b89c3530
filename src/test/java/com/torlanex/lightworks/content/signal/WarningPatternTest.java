/*
 * Checks WarningPattern.of and the per-tick brightness of each pattern over several cycles,
 * including PULSE's smooth ramp and the blockLight values the patterns give.
 */
package com.torlanex.lightworks.content.signal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WarningPatternTest {

    @Test
    void ordinalsWrapOntoPatterns() {
        // of wraps out-of-range ordinals, so -1 lands on STROBE.
        assertEquals(WarningPattern.STROBE, WarningPattern.of(-1));
    }

    @Test
    void flashPatternsFollowTheirTimetables() {
        for (long t = 0; t < 60; t++) {
            assertEquals(1f, WarningPattern.STEADY.at(t, 0));
            // BLINK is on for the first 10 of every 20 ticks and OPPOSITE_BLINK for the other 10.
            // DOUBLE_FLASH lights ticks 0, 1, 5 and 6 of each 30, and STROBE lights the first 2 of
            // 20.
            float blink = t % 20 < 10 ? 1 : 0;
            assertEquals(blink, WarningPattern.BLINK.at(t, 0), "blink " + t);
            assertEquals(1 - blink, WarningPattern.OPPOSITE_BLINK.at(t, 0), "opposite " + t);
            long phase = t % 30;
            float twice = phase == 0 || phase == 1 || phase == 5 || phase == 6 ? 1 : 0;
            assertEquals(twice, WarningPattern.DOUBLE_FLASH.at(t, 0), "double flash " + t);
            assertEquals(t % 20 < 2 ? 1f : 0f, WarningPattern.STROBE.at(t, 0), "strobe " + t);
        }
    }

    @Test
    void pulseIsSmoothOnTheLensAndQuarteredInBlockLight() {
        assertEquals(0f, WarningPattern.PULSE.at(0, 0), 1e-6);
        assertEquals(1f, WarningPattern.PULSE.at(15, 0), 1e-6);
        // A partial tick of 0.5 already lifts PULSE above zero, so the lens brightness moves
        // between whole ticks.
        assertTrue(WarningPattern.PULSE.at(0, 0.5f) > 0);
        assertEquals(0.25f, WarningPattern.PULSE.at(5, 0), 1e-6);
        // Block light for PULSE reads 0.25 at tick 4 and 0.5 at tick 8. STROBE gives 0.25 on every
        // tick, and BLINK gives the same as its lens value.
        assertEquals(0.25f, WarningPattern.PULSE.blockLight(4));
        assertEquals(0.5f, WarningPattern.PULSE.blockLight(8));
        for (long t = 0; t < 20; t++) {
            assertEquals(0.25f, WarningPattern.STROBE.blockLight(t));
            assertEquals(WarningPattern.BLINK.at(t, 0), WarningPattern.BLINK.blockLight(t));
        }
    }
}
