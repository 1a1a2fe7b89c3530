package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J11: a warning light's block light follows its pattern, and its pattern and night flag come from its board only. */
class SignalLampTest extends HostTest {
    @Test
    void warningLightFollowsItsPatternBoard() {
        HostExample host = new HostExample(run);
        run(host, "start", "set 0 0 0 minecraft:stone_bricks", "set 3 0 0 minecraft:stone_bricks", "player 0.5 2 -3 0 30",
                "hold lightworks:warning_light", "place 0 0 0 up", "hold lightworks:tail_light", "place 3 0 0 up");
        // blink: lit for ticks 0-9 of every 20, dark for 10-19 (game time 9, then 19)
        String lamp = run(host, "board 0 1 0 north 0 1", "tick 7", "show 0 1 0");
        assertTrue(lamp.contains("light=12]") && lamp.contains("block light 12 "), lamp);
        assertTrue(run(host, "tick 10", "show 0 1 0").contains("light=0]"));

        // the lower row, steady but at night only
        assertTrue(run(host, "board 0 1 0 north 1 0", "time 1000", "tick 1", "show 0 1 0").contains("light=0]"));
        assertTrue(run(host, "time 13000", "tick 1", "show 0 1 0").contains("light=12]"));

        // the tail light has no pattern board
        assertEquals("no value board there", host.run("board 3 1 0 north 0 1"));
    }
}
