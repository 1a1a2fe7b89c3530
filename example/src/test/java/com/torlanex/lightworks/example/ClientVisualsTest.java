package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J17: what the client draws for lights, items and the headlamp. */
class ClientVisualsTest extends HostTest {
    @Test
    void clientDrawsLightsItemsAndHeadlamp() {
        HostExample host = new HostExample(run);
        host.run("start");
        host.run("player 0.5 2 -3 0 30");

        // headlamp: the slot badge on a fitted item, the layer on the head seen from behind
        host.run("craft create:goggles lightworks:flashlight");
        assertTrue(host.run("frame").contains("gui: 1 draw, 36 vertices"), "badge");
        host.run("wear create:goggles");
        host.run("camera third");
        assertTrue(host.run("frame").contains("cutout: 1 draw, 48 vertices"), "headlamp body and lens");
        host.run("camera first");

        // a dyed searchlight: body and lit lens, beam, coloured light on the wall, haze when inside
        host.run("set 0 0 0 minecraft:stone_bricks");
        host.run("set 0 1 6 minecraft:stone_bricks");
        host.run("hold lightworks:searchlight");
        host.run("place 0 0 0 up");
        host.run("hold minecraft:red_dye");
        host.run("use 0 1 0 north");
        host.run("tick 5");
        String lit = host.run("frame");
        assertTrue(lit.contains("cutout: 1 draw, 96 vertices") && lit.contains("lightworks_beam:")
                && lit.contains("lightworks_tint:") && lit.contains("lightworks_spot:"), lit);
        assertFalse(lit.contains("shader position_color"), lit);
        // leaving the world forgets its coloured light: none is drawn before the light is seen again
        host.run("rejoin");
        assertFalse(host.run("frame").contains("lightworks_spot:"));
        host.run("tick 5");
        host.run("player 0.5 -0.1 3 180 0");
        assertTrue(host.run("frame").contains("shader position_color: 1 draw, 4 vertices"), "haze inside the beam");
        host.run("power 1 1 0 15");
        host.run("tick 5");
        assertTrue(host.run("frame").matches("1 frame; the last drew:\ncutout: 1 draw, 72 vertices, brightest #\\w+"), "dark lens, no beam");

        // the flashlight: default tint, "on" property, the press tipping it, its beam, a dyed tint
        host.run("hold lightworks:flashlight");
        assertTrue(host.run("frame").contains("pitch 0.00 tint #FFFFEDC7 lightworks:on=0.0"));
        host.run("useitem");
        String pressed = host.run("frame 2");
        assertTrue(pressed.contains("pitch -1.85 tint #FFFFEDC7 lightworks:on=1.0"), pressed);
        host.run("tick 5");
        String on = host.run("frame");
        assertTrue(on.contains("lightworks_beam:") && on.contains("pitch 0.00"), on);
        host.run("craft lightworks:flashlight minecraft:blue_dye");
        String dyed = host.run("frame");
        assertTrue(dyed.contains("tint #FF3C44AA lightworks:on=1.0"), dyed);

        // the edge light's tint: lime dimmed to brightness 10
        host.run("set 4 0 0 minecraft:stone_bricks");
        host.run("hold lightworks:edge_light");
        host.run("place 4 0 0 up");
        host.run("hold minecraft:lime_dye");
        host.run("use 4 1 0 up");
        host.run("power 5 1 0 5");
        assertTrue(host.run("show 4 1 0").contains("tint #FF629918"));
    }
}
