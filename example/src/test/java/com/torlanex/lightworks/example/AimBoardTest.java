package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J4: the pan and tilt boards of directional lights, their rows by mount, and the beam following them. */
class AimBoardTest extends HostTest {
    @Test
    void beamFollowsTheBoards() {
        HostExample host = new HostExample(run);
        // a floor lamp at the origin, a wall lamp at 9 2 10 facing west, and a lamp on a head at 20 2 0
        run(host, "start", "set 0 0 0 minecraft:stone_bricks", "set -6 1 0 minecraft:stone_bricks", "set 0 8 0 minecraft:stone_bricks",
                "set 10 2 10 minecraft:stone_bricks", "set 7 0 10 minecraft:stone_bricks", "set 20 0 0 minecraft:stone_bricks",
                "set 26 2 0 minecraft:stone_bricks", "player 0.5 2 -3 0 30", "hold lightworks:searchlight 3", "place 0 0 0 up",
                "place 10 2 10 west", "hold lightworks:pan_tilt_head", "place 20 0 0 up", "hold lightworks:searchlight",
                "place 20 1 0 up", "hold minecraft:air", "tick 10");
        assertTrue(host.run("lights").contains("server: 0 beam lights"));

        // the pan board sits low on the side: pan 90 to the left turns the floor lamp west
        run(host, "board 0 1.25 0 east 0 90", "tick 5");
        assertTrue(host.run("lights").contains("server [-5, 1, 0] LEVEL=15"));

        // a floor lamp's tilt board has the one row, up; a wall lamp's second row tilts down
        run(host, "board 0 1 0 east 1 90", "board 9 2 10 north 1 45");
        // on a head the pan board turns the head, and there is no tilt board
        assertTrue(host.run("board 20 2.25 0 east 1 90").startsWith("board:"));
        assertEquals("no value board there", host.run("board 20 2 0 east 0 30"));
        String lit = run(host, "tick 10", "lights");
        assertTrue(lit.contains("server [0, 7, 0] LEVEL=15") && lit.contains("server [8, 1, 10] LEVEL=15")
                && lit.contains("server [25, 2, 0] LEVEL=15") && lit.contains("server: 3 beam lights"), lit);
        assertTrue(host.run("show 20 1 0").contains("Pan and tilt: 90° round"));
    }
}
