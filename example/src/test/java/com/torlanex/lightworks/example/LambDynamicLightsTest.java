/*
 * Checks that LambDynamicLights lights a carried flashlight beam. The test loads that mod before
 * start, confirms the mod's initializer is listed, then switches a flashlight on and off. Each
 * time it reads the light level that mod reports at the air cell in front of the stone bricks.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J18 with LambDynamicLights: its initializer comes from neoforge.mods.toml and a carried beam lights through it. */
class LambDynamicLightsTest extends HostTest {
    @Test
    void beamLightsThroughLambDynamicLights() {
        HostExample host = new HostExample(run);
        // Added before start, because the start output must already list the initializer.
        host.run("mod lambdynlights_runtime");
        assertTrue(host.run("start").contains("LambDynamicLights initializers: [com.torlanex.lightworks.compat.ldl.LightworksDynamicLights]"));
        host.run("set 0 1 5 minecraft:stone_bricks");
        host.run("player 0.5 0 0.5 0 0");
        host.run("hold lightworks:flashlight");
        host.run("useitem");
        host.run("tick");
        host.run("frame");
        String lit = host.run("show 0 1 4");
        // Stays plain air on the client, so the light must come from LambDynamicLights.
        assertTrue(lit.contains("client Block{minecraft:air}"), "no client light blocks: " + lit);
        assertTrue(light(lit) > 12, lit);
        // A second use switches the flashlight off, and the reported light must drop to 0.
        host.run("useitem");
        host.run("tick");
        host.run("frame");
        assertEquals(0, light(host.run("show 0 1 4")));
    }

    private static double light(String shown) {
        // 24 is the length of "LambDynamicLights light ", so parsing begins right after the label.
        return Double.parseDouble(shown.substring(shown.indexOf("LambDynamicLights light ") + 24).strip());
    }
}
