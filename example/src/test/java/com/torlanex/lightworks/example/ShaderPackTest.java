package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J19: under an Iris pack listed for particle beams, beams take that style; a moving light gives the hint once. */
class ShaderPackTest extends HostTest {
    @Test
    void packStyleAndOneTimeHint() {
        HostExample host = new HostExample(run);
        host.run("shaders on photon");
        host.run("start");
        host.run("config client clientLightBlocks false");
        host.run("set 0 0 0 minecraft:stone_bricks");
        host.run("set 0 1 6 minecraft:stone_bricks");
        host.run("hold lightworks:searchlight");
        host.run("player 0.5 2 -3 0 30");
        host.run("place 0 0 0 up");
        host.run("tick 5");
        String frame = host.run("frame");
        assertTrue(frame.contains("lightworks_beam_pack_particle:"), frame);
        assertFalse(frame.contains("lightworks_beam:") || frame.contains("lightworks_spot:"), frame);

        // a carried beam moves: with no dynamic light, the player is told once
        host.run("hold lightworks:flashlight");
        host.run("useitem");
        assertTrue(host.run("tick 3").contains("client message Lightworks: under a shader pack"));
        host.run("useitem");
        host.run("tick");
        host.run("useitem");
        assertFalse(host.run("tick 3").contains("client message"));
    }
}
