/*
 * Places a searchlight that beams onto a wall and opens F3. It checks the frame output first with
 * debugOverlay off and then again after the client setting is changed live.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J26: with F3 open and debugOverlay on, beams are drawn as lines and the looked-at light is reported. */
class DebugOverlayTest extends HostTest {
    @Test
    void debugOverlayReportsTheTargetedLight() {
        HostExample host = new HostExample(run);
        host.run("start");
        host.run("set 0 0 0 minecraft:stone_bricks");
        host.run("set 0 1 6 minecraft:stone_bricks");
        host.run("hold lightworks:searchlight");
        host.run("player 0.5 2 -3 0 30");
        host.run("place 0 0 0 up");
        host.run("tick 5");
        host.run("debug on");
        String off = host.run("frame");
        // F3 alone adds neither the Lightworks lines nor the line draw while the setting is off.
        assertFalse(off.contains("[Lightworks]") || off.contains("lines:"), off);
        host.run("config client debugOverlay true");
        String on = host.run("frame");
        // The single line draw is the one tracked beam reported just below.
        assertTrue(on.contains("lines: 1 draw"), on);
        assertTrue(on.contains("F3 right: [Lightworks] beams tracked: 1\nF3 right: Server light blocks: on"), on);
        // The reported hit is the stone block placed at 0 1 6.
        assertTrue(on.contains("F3 right: Hits 0, 1, 6 at 5.04 blocks, block light 15"), on);
    }
}
