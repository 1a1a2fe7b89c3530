package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J8: the beam sensor gives a signal by the beam's strength, strongly into its mount, senses its dye colour only, and its new face once wrenched. */
class SensorTest extends HostTest {
    /** A sensor on a wall facing north, and a searchlight at the origin aimed south at it. */
    private HostExample sensorInTheBeam() {
        HostExample host = new HostExample(run);
        run(host, "start", "set 0 0 0 minecraft:stone_bricks", "set 0 1 6 minecraft:stone_bricks",
                "hold lightworks:beam_sensor", "place 0 1 6 north", "hold lightworks:searchlight",
                "player 0.5 2 -3 0 30", "place 0 0 0 up", "tick 5");
        return host;
    }

    @Test
    void beamGivesSignalByStrengthAndColour() {
        HostExample host = sensorInTheBeam();
        String sensor = host.run("show 0 1 5");
        assertTrue(sensor.contains("[facing=north,power=15]") && sensor.contains("signal out 15"), sensor);
        // strong power: the stone it is mounted on passes the signal on to the block behind it
        assertTrue(host.run("show 0 1 7").contains("signal in 15"));

        // a light dimmed by a signal of 10 gives a weaker beam, so a weaker signal
        assertTrue(run(host, "power 1 1 0 10", "tick 5", "show 0 1 5").contains("power=5]"));

        // dyed red, the sensor ignores the white beam until the light is red too
        assertTrue(run(host, "hold minecraft:red_dye", "use 0 1 5 north", "tick 5", "show 0 1 5").contains("power=0]"));
        assertTrue(run(host, "hold minecraft:red_dye", "use 0 1 0 north", "tick 5", "show 0 1 5").contains("power=5]"));

        // wrenched twice about its mount's axis, it faces the wall and senses nothing
        String turned = run(host, "hold create:wrench", "use 0 1 5 up", "use 0 1 5 up", "tick 5", "show 0 1 5");
        assertTrue(turned.contains("[facing=south,power=0]"), turned);
    }
}
