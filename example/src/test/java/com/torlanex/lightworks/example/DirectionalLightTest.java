package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J2: a directional light faces off the clicked face, aims away from the placer and lights what its beam lands on. */
class DirectionalLightTest extends HostTest {
    @Test
    void beamLightsWhereItLands() {
        HostExample host = new HostExample(run);
        // walls east and west of the floor block; the player stands west of it, looking east
        run(host, "start", "set 0 0 0 minecraft:stone_bricks", "set 18 1 0 minecraft:stone_bricks",
                "set -18 1 0 minecraft:stone_bricks", "player -3 2 0.5 -90 30", "hold lightworks:searchlight");
        assertTrue(host.run("place 0 0 0 up").contains("searchlight}[facing=up,on_head=false] at [0, 1, 0]"));
        String lit = run(host, "tick 10", "lights");
        assertTrue(lit.contains("server [17, 1, 0] LEVEL=15") && lit.contains("client [17, 1, 0] LEVEL=15")
                && lit.contains("server: 1 beam lights"), lit);

        String off = run(host, "config server serverLightBlocks false", "tick 10", "lights");
        assertTrue(off.contains("server: 0 beam lights") && off.contains("client: 0 beam lights"), off);
        assertTrue(run(host, "config server serverLightBlocks true", "tick 10", "lights").contains("server [17, 1, 0] LEVEL=15"));
        assertTrue(run(host, "set 0 1 0 minecraft:air", "lights").contains("server: 0 beam lights"));

        // the floodlight's wide cone falls off sooner: the same wall, 17 blocks out, gets less light
        run(host, "hold lightworks:floodlight", "place 0 0 0 up", "tick 10");
        assertTrue(host.run("lights").contains("server [17, 1, 0] LEVEL=5"));
        // on a wall, it faces out of the clicked face
        assertTrue(run(host, "hold lightworks:headlight", "place 18 1 0 west").contains("headlight}[facing=west,on_head=false] at [17, 1, 0]"));
    }
}
