package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J16: a searchlight and a warning light keep working on a moving contraption; a turn carries the aim. */
class ContraptionTest extends HostTest {
    @Test
    void lightsWorkWhileMovingAndKeepTheirAim() {
        HostExample host = new HostExample(run);
        host.run("start");
        for (String block : new String[] {"0 0 0 minecraft:stone_bricks", "1 0 0 minecraft:stone_bricks", "1 1 0 lightworks:warning_light",
                "0 1 6 minecraft:stone_bricks", "0 1 5 lightworks:beam_sensor[facing=north]", "-6 1 1 minecraft:stone_bricks"}) {
            host.run("set " + block);
        }
        host.run("hold lightworks:searchlight");
        host.run("player 0.5 2 -3 0 30");
        host.run("place 0 0 0 up");
        host.run("tick 5");

        // one block south over 10 ticks: the moving beam lands on the client and senses, the lamp glows
        String moving = host.run("contraption 0 0 0 1 1 0 0 0 1 10");
        assertTrue(moving.contains("client [0, 1, 4] LEVEL=15"), moving);
        assertTrue(moving.contains("client [1, 2, 1] LEVEL=12"), moving);
        assertTrue(host.run("show 0 1 5").contains("power=15"), "held only 2 ticks after a beam stops");

        // a quarter turn: the beam aimed south now aims west, and the set-down light keeps that aim
        assertTrue(host.run("contraption 0 0 1 1 1 1 0 0 0 10 90").contains("client [-5, 1, 1] LEVEL=15"));
        host.run("tick 5");
        assertTrue(host.run("lights").contains("server [-5, 1, 1] LEVEL=15"));
    }
}
