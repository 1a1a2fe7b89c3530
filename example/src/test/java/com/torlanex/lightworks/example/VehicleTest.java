package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * J27: a headlight on a moving Sable sub-level shines while it leads the motion and stays dark while it trails;
 * a tail light on one brakes (brighter lens) when it stops.
 */
class VehicleTest extends HostTest {
    @Test
    void headlightLeadsAndTailLightBrakes() {
        HostExample host = new HostExample(run);
        host.run("start");
        // a headlight facing south on a block, with a wall 10 blocks ahead, driven north then (another) south
        String behind = drive(host, 4, -3);
        assertFalse(behind.contains("LEVEL=15") || behind.contains("lightworks_beam:"), behind);
        String ahead = drive(host, 0, 3);
        assertTrue(ahead.contains("client [0, 1, 11] LEVEL=15") && ahead.contains("lightworks_beam:"), ahead);

        // a tail light alone in view: its lens is brighter on the tick after its vehicle stops, then settles
        host.run("set 8 0 -40 minecraft:stone_bricks");
        host.run("set 8 1 -40 lightworks:tail_light[facing=up]");
        host.run("player 8.5 3 -36 180 30");
        String resting = host.run("frame");
        host.run("vehicle 8 0 -40 8 1 -40 0 0 -1 10");
        host.run("tick");
        String braking = host.run("frame");
        assertTrue(lens(braking) > lens(resting), resting + "\n" + braking);
        host.run("tick 30");
        assertTrue(lens(host.run("frame")) == lens(resting));
    }

    private static String drive(HostExample host, int x, int dz) {
        host.run("set " + x + " 0 1 minecraft:stone_bricks");
        host.run("set " + x + " 1 1 lightworks:headlight[facing=south]");
        host.run("set " + x + " 1 12 minecraft:stone_bricks");
        return host.run("vehicle " + x + " 0 1 " + x + " 1 1 0 0 " + dz + " 20") + "\n" + host.run("frame");
    }
}
