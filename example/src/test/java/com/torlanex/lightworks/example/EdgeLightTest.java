package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J12: the edge light faces the clicked face, takes a dye, and moves with its mount (RedstoneTest dims it). */
class EdgeLightTest extends HostTest {
    @Test
    void edgeLightOnItsMount() {
        HostExample host = new HostExample(run);
        run(host, "start", "set 0 0 0 minecraft:stone_bricks", "set 0 1 20 minecraft:stone_bricks", "hold lightworks:edge_light 2");
        assertTrue(host.run("place 0 0 0 up").contains("[facing=up,colour=white,brightness=15] at [0, 1, 0]"));
        assertTrue(host.run("place 0 1 20 north").contains("[facing=north,colour=white,brightness=15] at [0, 1, 19]"));

        // dyed lime; then only the stone moves, and the light sitting on it comes along
        assertTrue(run(host, "hold minecraft:lime_dye", "use 0 1 0 up", "contraption 0 0 0 0 0 0 0 0 4 10", "tick 10", "setdown")
                .startsWith("set down"));
        assertTrue(host.run("show 0 1 4").contains("server Block{lightworks:edge_light}[facing=up,colour=lime,brightness=15]"));
        assertTrue(host.run("show 0 1 0").contains("server Block{minecraft:air}"));
    }
}
