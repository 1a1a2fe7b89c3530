/*
 * Checks that Sodium Dynamic Lights lights a carried flashlight beam. The cell in front of the
 * stone bricks must stay air on the client, while that mod reports full light with the flashlight
 * on and none with it off.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J18 with Sodium Dynamic Lights: a carried beam lights through it, not through client light blocks. */
class SodiumDynamicLightsTest extends HostTest {
    @Test
    void beamLightsThroughSodiumDynamicLights() {
        HostExample host = new HostExample(run);
        host.run("mod sodiumdynamiclights");
        host.run("start");
        host.run("set 0 1 5 minecraft:stone_bricks");
        host.run("player 0.5 0 0.5 0 0");
        host.run("hold lightworks:flashlight");
        host.run("useitem");
        host.run("tick");
        host.run("frame");
        String lit = host.run("show 0 1 4");
        // Full level 15 with the beam on, and no client light block placed.
        assertTrue(lit.contains("client Block{minecraft:air}") && lit.endsWith("Sodium Dynamic Lights light 15"), lit);
        host.run("useitem");
        host.run("tick");
        host.run("frame");
        // Switched off, the reported light falls back to 0.
        assertTrue(host.run("show 0 1 4").endsWith("Sodium Dynamic Lights light 0"));
    }
}
