package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J18 without a light mod: client-only light blocks where a carried beam lands, and for moving lamps. */
class DynamicLightTest extends HostTest {
    @Test
    void clientLightBlocksWithoutALightMod() {
        HostExample host = new HostExample(run);
        host.run("start");
        host.run("set 0 1 5 minecraft:stone_bricks");
        host.run("player 0.5 0 0.5 0 0");
        host.run("hold lightworks:flashlight");
        host.run("useitem");
        host.run("tick");
        assertTrue(host.run("lights").endsWith("server: 0 beam lights\nclient [0, 1, 4] LEVEL=12\nclient: 1 beam lights"));
        host.run("useitem");
        host.run("tick");
        assertTrue(host.run("lights").endsWith("client: 0 beam lights"));

        // a warning light on a moving contraption lights the client world around it
        host.run("set 10 0 0 minecraft:stone_bricks");
        host.run("hold lightworks:warning_light");
        host.run("place 10 0 0 up");
        String moved = run(host, "contraption 10 0 0 10 1 0 4 0 0 20", "tick 20", "lights");
        assertTrue(moved.contains("server: 0 beam lights") && moved.contains(", 2, 0] LEVEL=12\nclient: 1 beam lights"), moved);

        host.run("setdown");
        host.run("config client clientLightBlocks false");
        host.run("hold lightworks:flashlight");
        host.run("useitem");
        host.run("tick");
        assertTrue(host.run("lights").endsWith("client: 0 beam lights"));
    }
}
