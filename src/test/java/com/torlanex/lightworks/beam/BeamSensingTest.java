/*
 * Checks BeamSensing, which turns a cone's light at a sensor into a redstone-sized signal,
 * alongside DayCycle's night window and LightMix's tint padding; the shared cone is full up to 8
 * blocks, dark at 16, brightness 15.
 */
package com.torlanex.lightworks.beam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BeamSensingTest {

    private final ConeFalloff cone = new ConeFalloff(10, 20, 8, 16, 15);

    @Test
    void sensorFacingTheBeamIsLitAndOneFacingAwayIsNot() {
        // A sensor 4 blocks out on the axis gets the full 15; turning its facing from -z to +z, or
        // moving it to 17, past the 16-block range, leaves it at 0.
        assertEquals(15.0, BeamSensing.light(0, 0, 4, 0, 0, -1, 0, 0, 0, 0, 0, 1, cone, 0.5, 16), 1e-9);
        assertEquals(0.0, BeamSensing.light(0, 0, 4, 0, 0, 1, 0, 0, 0, 0, 0, 1, cone, 0.5, 16), 1e-9);
        assertEquals(0.0, BeamSensing.light(0, 0, 17, 0, 0, -1, 0, 0, 0, 0, 0, 1, cone, 0.5, 16), 1e-9);
    }

    @Test
    void signalScalesByBrightnessAndNeverRoundsALitPointToZero() {
        // Light 10 of 15 scaled by brightness 12 gives 8; 0.3 would round to 0 but is lifted to 1,
        // 0.005 stays 0, and 15 at brightness 20 is capped at 15.
        assertEquals(8, BeamSensing.signal(10, 12));
        assertEquals(1, BeamSensing.signal(0.3, 15));
        assertEquals(0, BeamSensing.signal(0.005, 15));
        assertEquals(15, BeamSensing.signal(15, 20));
    }

    @Test
    void nightRunsFrom13000To22999OfEachDay() {
        // The window repeats every 24000 ticks, so 46999 is night of the second day; 23000 and
        // -1000 fall outside it.
        assertEquals(true, DayCycle.isNight(13000));
        assertEquals(true, DayCycle.isNight(24000 + 22999));
        assertEquals(false, DayCycle.isNight(23000));
        assertEquals(false, DayCycle.isNight(-1000));
    }

    @Test
    void lightMixPadsWeakTintsWithWhite() {
        // With strength 0.5 the empty channel is padded to one third, with strength 1 it stays 0,
        // and with no colour at all it reads 1.
        assertEquals(0.5f / 1.5f, LightMix.channel(0, 1, 0, 0, 0.5f), 1e-6);
        assertEquals(1f, LightMix.channel(1, 1, 0, 0, 0.5f), 1e-6);
        assertEquals(0f, LightMix.channel(0, 1, 0, 0, 1f), 1e-6);
        assertEquals(1f, LightMix.channel(0, 0, 0, 0, 1f), 1e-6);
    }
}
