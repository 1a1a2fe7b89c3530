/*
 * Places six blocks 10 apart along x, each on a stone block, and stacks a dimmed searchlight on
 * the pan-tilt head at x 0. It reads each block's goggle lines through show while standing, then
 * repeats some reads while sneaking to get the hints.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J6: each block entity's goggle lines, and the hints shown while sneaking. */
class GogglesTest extends HostTest {
    @Test
    void goggleLines() {
        HostExample host = new HostExample(run);
        run(host, "start", "player 0.5 2 -3 0 30");
        String[] blocks = {"pan_tilt_head", "headlight", "rotating_beacon", "warning_light", "edge_light", "beam_sensor"};
        for (int i = 0; i < blocks.length; i++) {
            // Blocks end up at x 0 to 50 at y 1, so the searchlight placed on the head sits at 0 2
            // 0.
            run(host, "set " + 10 * i + " 0 0 minecraft:stone_bricks", "hold lightworks:" + blocks[i], "place " + 10 * i + " 0 0 up");
        }
        // a searchlight on the head, dimmed, with no light blocks of either side to light its path
        run(host, "hold lightworks:searchlight", "place 0 1 0 up", "power 1 2 0 5", "config server serverLightBlocks false",
                "config client clientLightBlocks false", "tick 5");

        String light = host.run("show 0 2 0");
        // A signal of 5 beside the searchlight gives a brightness of 15 − 5 = 10, which matches
        // the hint that 15 turns it off. With server light blocks off, the light reports none.
        assertTrue(light.contains("goggles:     Searchlight") && light.contains("Brightness: 10 of 15")
                && light.contains("Light: none: server light blocks are off"), light);
        assertFalse(light.contains("Redstone dims it"), "hints only while sneaking");
        // The head at 0 1 0, under the searchlight, reports its aim.
        assertTrue(host.run("show 0 1 0").contains("Pan and tilt: 180° round, 0° up"));
        assertTrue(host.run("show 10 1 0").contains("Mode: automatic, lit while leading"));
        assertTrue(host.run("show 20 1 0").contains("goggles:     Rotating Beacon"));
        assertTrue(host.run("show 30 1 0").contains("Pattern: Always: Steady"));
        assertTrue(host.run("show 40 1 0").contains("goggles:     Edge Light"));
        String sensor = host.run("show 50 1 0");
        // The sensor is unlit and undyed, so it reads 0 and accepts any beam.
        assertTrue(sensor.contains("Signal: 0 of 15") && sensor.contains("Senses: any beam"), sensor);

        // Sneaking adds the hint lines to the same show output.
        host.run("sneak on");
        String hints = host.run("show 0 2 0");
        assertTrue(hints.contains("Hold R-click on Pan to turn the head below") && hints.contains("Redstone dims it; 15 turns it off"), hints);
        assertTrue(host.run("show 0 1 0").contains("Hold R-click on the box to set how far it sweeps back and forth"));
        assertTrue(host.run("show 50 1 0").contains("Dye: sense only beams of that colour"));
    }
}
