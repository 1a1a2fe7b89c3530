/*
 * Puts four lamps on stone bricks ten blocks apart along x, and powers the block east of each one.
 * The test reads their levels through the lights list and the show output. It then sets
 * invertRedstone, so a signal gives the brightness directly instead of taking it away.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J3: a redstone signal dims a directional light, the beacon, a signal lamp and an edge light; invertRedstone turns it round. */
class RedstoneTest extends HostTest {
    @Test
    void signalDimsLights() {
        HostExample host = new HostExample(run);
        // The searchlight is placed by a player looking south and down. Its beam reaches the wall
        // at 0 1 6 and lights the cell just in front of it.
        run(host, "start", "set 0 0 0 minecraft:stone_bricks", "set 0 1 6 minecraft:stone_bricks", "set 10 0 0 minecraft:stone_bricks",
                "set 20 0 0 minecraft:stone_bricks", "set 30 0 0 minecraft:stone_bricks", "player 0.5 2 -3 0 30",
                "hold lightworks:searchlight", "place 0 0 0 up", "hold lightworks:rotating_beacon", "place 10 0 0 up",
                "hold lightworks:warning_light", "place 20 0 0 up", "hold lightworks:edge_light", "place 30 0 0 up", "tick 5");
        assertTrue(host.run("lights").contains("server [0, 1, 5] LEVEL=15"));

        // a signal of 6 leaves 9 of 15
        run(host, "power 1 1 0 6", "power 11 1 0 6", "power 21 1 0 6", "power 31 1 0 6", "tick 10");
        // A signal of 6 takes 6 off 15, so this client light block shows 9.
        assertTrue(host.run("lights").contains("client [0, 1, 5] LEVEL=9"));
        assertTrue(host.run("show 10 1 0").contains("Brightness: 9 of 15"));
        // Scaled from the warning light's own maximum of 12: 12 * 9 / 15 = 7.2 becomes 7.
        assertTrue(host.run("show 20 1 0").contains("warning_light}[facing=up,light=7]"), "12 * 9 / 15");
        String edge = host.run("show 30 1 0");
        // The edge light keeps its brightness in its block state, and its block light equals that
        // value.
        assertTrue(edge.contains("brightness=9]") && edge.contains("block light 9 "), edge);

        // inverted, the signal itself is the brightness
        run(host, "config server invertRedstone true", "power 31 1 0 4", "tick 10");
        assertTrue(host.run("lights").contains("server [0, 1, 5] LEVEL=6"));
        assertTrue(host.run("show 10 1 0").contains("Brightness: 6 of 15"));
        // Here 4.8 becomes 5 and before 7.2 became 7, so the asserted levels match rounding to
        // nearest.
        assertTrue(host.run("show 20 1 0").contains("warning_light}[facing=up,light=5]"), "12 * 6 / 15");
        assertTrue(host.run("show 30 1 0").contains("brightness=4]"));
    }
}
