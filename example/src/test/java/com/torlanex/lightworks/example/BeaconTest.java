package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** J10: the rotating beacon spins two beams with the shaft, lights the ground when stopped, and sweeps sensors. */
class BeaconTest extends HostTest {
    @Test
    void beamsSpinWithTheShaft() {
        HostExample host = new HostExample(run);
        run(host, "start", "set 0 0 0 minecraft:stone_bricks", "set 0 1 6 minecraft:stone_bricks", "set 0 1 -6 minecraft:stone_bricks",
                "set -6 1 0 minecraft:stone_bricks", "set 6 1 0 minecraft:stone_bricks", "set -5 1 -4 minecraft:stone_bricks",
                "hold lightworks:beam_sensor", "place -5 1 -4 east", "player 0.5 2 -3 0 30", "hold lightworks:rotating_beacon", "place 0 0 0 up");
        // stopped: two opposite beams light the walls north and south
        String lights = run(host, "tick 5", "lights");
        assertTrue(lights.contains("server [0, 1, -5] LEVEL=15") && lights.contains("server [0, 1, 5] LEVEL=15"), lights);

        // 15 rpm turns 4.5 degrees a tick, north towards west: within 20 ticks the north beam sweeps onto the sensor
        // in the north-west (turning the other way, the south beam would take some 30)
        host.run("speed 0 1 0 15");
        int most = 0;
        for (int i = 0; i < 20; i++) {
            Matcher power = Pattern.compile("power=(\\d+)").matcher(run(host, "tick 1", "show -4 1 -4"));
            assertTrue(power.find());
            most = Math.max(most, Integer.parseInt(power.group(1)));
        }
        assertEquals(15, most, "the north beam turns west onto the sensor");
        assertTrue(host.run("lights").contains("server: 0 beam lights"), "turning beams light no ground");

        // stopped a quarter turn on, the beams light the walls west and east
        lights = run(host, "speed 0 1 0 0", "tick 5", "lights");
        assertTrue(lights.contains("server [-5, 1, 0] LEVEL=15") && lights.contains("server [5, 1, 0] LEVEL=15"), lights);
    }
}
