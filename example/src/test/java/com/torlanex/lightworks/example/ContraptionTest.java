package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J16: a searchlight keeps working on a moving contraption and a turn carries its aim; a tail light brakes as one stops. */
class ContraptionTest extends HostTest {
    @Test
    void lightsWorkWhileMovingAndKeepTheirAim() {
        HostExample host = new HostExample(run);
        host.run("start");
        for (String block : new String[] {"0 0 0 minecraft:stone_bricks", "0 1 6 minecraft:stone_bricks", "0 1 5 lightworks:beam_sensor[facing=north]",
                "-6 1 1 minecraft:stone_bricks", "8 0 -40 minecraft:stone_bricks", "8 1 -40 lightworks:tail_light[facing=up]"}) {
            host.run("set " + block);
        }
        host.run("hold lightworks:searchlight");
        host.run("player 0.5 2 -3 0 30");
        host.run("place 0 0 0 up");
        host.run("tick 5");

        // one block south over 10 ticks: halfway, the moving beam is drawn, lands on the client and senses
        host.run("contraption 0 0 0 0 1 0 0 0 1 10");
        host.run("tick 5");
        assertTrue(host.run("frame").contains("lightworks_beam:"));
        assertTrue(host.run("lights").contains("client [0, 1, 4] LEVEL=15"));
        assertTrue(host.run("show 0 1 5").contains("power=15"), "held only 2 ticks after a beam stops");

        // then a quarter turn: the beam aimed south now aims west, and the set-down light keeps that aim
        run(host, "tick 5", "drive 0 0 0 10 90", "tick 10", "setdown", "tick 5");
        assertTrue(host.run("lights").contains("server [-5, 1, 1] LEVEL=15"));

        // a tail light alone in view: its lens is brighter on the tick after its contraption stops
        host.run("player 8.5 3 -36 180 30");
        String resting = host.run("frame");
        run(host, "contraption 8 0 -40 8 1 -40 0 0 -2 10", "tick 10");
        assertEquals(lens(resting), lens(host.run("frame")));
        host.run("tick");
        assertTrue(lens(host.run("frame")) > lens(resting));
    }
}
