package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J7: the clipboard copies a light's colour and aim, and a head's sweep, on a right-click and pastes them on a left-click. */
class ClipboardTest extends HostTest {
    @Test
    void copyAndPaste() {
        HostExample host = new HostExample(run);
        // two floor lamps facing south, a wall west of each; two heads further on
        run(host, "start", "set 0 0 0 minecraft:stone_bricks", "set 10 0 0 minecraft:stone_bricks", "set -6 1 0 minecraft:stone_bricks",
                "set 4 1 0 minecraft:stone_bricks", "set 20 0 0 minecraft:stone_bricks", "set 30 0 0 minecraft:stone_bricks",
                "player 0.5 2 -3 0 30", "hold lightworks:searchlight 2", "place 0 0 0 up", "place 10 0 0 up",
                "hold lightworks:pan_tilt_head 2", "place 20 0 0 up", "place 30 0 0 up",
                "hold minecraft:red_dye", "use 0 1 0 north", "hold minecraft:air", "board 0 1.25 0 east 0 90", "board 20 1 0 east 0 3");

        String copied = run(host, "hold create:clipboard", "use 0 1 0 north");
        assertTrue(copied.contains("LightworksLight:{Colour:\"red\",Pan:-90,Tilt:0}"), copied);
        // outside creative, with no red dye about, the aim is pasted but not the colour
        host.run("attack 10 1 0 north");
        assertTrue(host.run("tick 10").contains("message Needs Red Dye to paste the colour"));
        assertTrue(host.run("lights").contains("server [5, 1, 0] LEVEL=15"), "the second lamp turned west too");
        // with a red dye in the inventory, the colour is pasted and the dye paid
        run(host, "give minecraft:red_dye", "attack 10 1 0 north");
        assertFalse(host.run("tick 10").contains("Needs Red Dye"));
        assertTrue(host.run("give minecraft:red_dye").endsWith(", 1 minecraft:red_dye]"), "the first dye was used");
        assertTrue(host.run("use 10 1 0 north").contains("LightworksLight:{Colour:\"red\",Pan:-90,Tilt:0}"));

        // the head's sweep
        assertTrue(host.run("use 20 1 0 north").contains("LightworksSweep:{Row:0,Value:3}"));
        host.run("attack 30 1 0 north");
        assertTrue(host.run("show 30 1 0").contains("Sweep: ±15°"));
    }
}
