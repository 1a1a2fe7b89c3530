package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J9: the pan and tilt head takes the placer's heading, tilts 6 degrees a signal level, pans with the shaft, sweeps by its board. */
class PanTiltHeadTest extends HostTest {
    @Test
    void headAimsTheLightOnTop() {
        HostExample host = new HostExample(run);
        run(host, "start", "set 0 0 0 minecraft:stone_bricks", "set 0 2 6 minecraft:stone_bricks", "set 0 3 6 minecraft:stone_bricks",
                "set 0 4 6 minecraft:stone_bricks", "set 0 5 6 minecraft:stone_bricks", "set 0 6 6 minecraft:stone_bricks",
                "player 0.5 2 -3 0 30", "hold lightworks:pan_tilt_head", "place 0 0 0 up",
                "hold lightworks:searchlight", "place 0 1 0 up");
        // placed by a player facing south, the head turns the light on top south, onto the wall
        String lights = run(host, "tick 2", "lights");
        assertTrue(lights.contains("server [0, 2, 5] LEVEL=15"), lights);

        // a signal of 5 tilts it 30 degrees up, and the beam climbs the wall
        String head = run(host, "power 1 1 0 5", "tick 20", "show 0 1 0");
        assertTrue(head.contains("180\u00b0 round, 30\u00b0 up"), head);
        assertTrue(host.run("lights").contains("server [0, 5, 5] LEVEL=15"));

        // 32 rpm pans 9.6 degrees a tick; a 60 degree sweep turns it back at the stop: 96 degrees out is 24
        head = run(host, "board 0 1 0 east 0 12", "speed 0 1 0 32", "tick 10", "show 0 1 0");
        assertTrue(head.contains("156\u00b0 round"), head);
    }
}
