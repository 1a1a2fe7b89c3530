/*
 * Calls the static SignalLampBlockEntity.intensity with fixed inputs for a warning light and a
 * tail light, and checks the brightness it returns.
 */
package com.torlanex.lightworks.content.signal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torlanex.lightworks.content.LightType;

import org.junit.jupiter.api.Test;

class SignalLampTest {

    @Test
    void warningFollowsPatternAndNightTailGlowsUntilBraking() {
        LightType warning = LightType.WARNING_LIGHT, tail = LightType.TAIL_LIGHT;
        assertEquals(0f, SignalLampBlockEntity.intensity(warning, 15, WarningPattern.STEADY, false, false, 0, 0));
        // The expected 0.1 equals PULSE's 0.25 at tick 5, as checked in WarningPatternTest,
        // multiplied by 6/15.
        assertEquals(0.1f, SignalLampBlockEntity.intensity(warning, 6, WarningPattern.PULSE, true, false, 5, 0), 1e-6);
        assertEquals(SignalLampBlockEntity.TAIL_GLOW, SignalLampBlockEntity.intensity(tail, 15, WarningPattern.BLINK, false, false, 10, 0));
        assertEquals(1f, SignalLampBlockEntity.intensity(tail, 15, WarningPattern.STEADY, true, true, 0, 0));
    }
}
