package com.torlanex.lightworks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LightworksConfigTest {

    @Test
    void redstoneDimsOrWithInvertBrightens() {
        boolean before = LightworksConfig.invertRedstone();
        try {
            LightworksConfig.setInvertRedstone(false);
            assertEquals(15, LightworksConfig.brightnessFor(0));
            assertEquals(9, LightworksConfig.brightnessFor(6));
            assertEquals(0, LightworksConfig.brightnessFor(15));
            LightworksConfig.setInvertRedstone(true);
            assertEquals(0, LightworksConfig.brightnessFor(0));
            assertEquals(6, LightworksConfig.brightnessFor(6));
        } finally {
            LightworksConfig.setInvertRedstone(before);
        }
    }
}
