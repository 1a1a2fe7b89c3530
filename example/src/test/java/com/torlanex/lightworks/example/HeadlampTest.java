/*
 * Checks the goggles' tooltip hint, then fits a blue flashlight into the goggles by crafting and
 * confirms a second fit is refused. Crafting the goggles alone takes the flashlight back out with
 * its colour. The goggles are then refitted and worn facing a sensor, and the headlamp key is
 * pressed twice to switch the lamp on and off.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J14 (and J15's headlamp): a flashlight is fitted to goggles and taken off by crafting; the H key switches the worn lamp. */
class HeadlampTest extends HostTest {
    @Test
    void fitRemoveAndSwitch() {
        HostExample host = new HostExample(run);
        host.run("start");
        host.run("hold create:goggles");
        assertTrue(host.run("tooltip").contains("Craft with a Flashlight to fit a headlamp"));
        host.run("hold lightworks:flashlight");
        // The flashlight is dyed first so that its colour should carry over into the goggles'
        // components.
        host.run("craft lightworks:flashlight minecraft:blue_dye");
        String fitted = host.run("craft create:goggles lightworks:flashlight");
        assertTrue(fitted.startsWith("result 1 create:goggles {lightworks:headlamp=true, lightworks:lamp_on=false, lightworks:lamp_colour=blue}"), fitted);
        // Goggles that already carry headlamp=true find no recipe with another flashlight.
        assertEquals("no recipe", host.run("craft create:goggles lightworks:flashlight"), "already fitted");
        assertEquals("Engineer's Goggles\nHeadlamp fitted, off\nDyed Blue\nPress [H] to switch it on or off", host.run("tooltip"));

        String removed = host.run("craft create:goggles");
        assertTrue(removed.startsWith("result 1 lightworks:flashlight {lightworks:lamp_colour=blue}"), removed);
        // The goggles stay behind in crafting slot 0 while the flashlight is the result.
        assertTrue(removed.endsWith("stays in slot 0: 1 create:goggles"), removed);

        // fitted again and worn, facing a sensor: the key switches it through the payload
        host.run("craft create:goggles lightworks:flashlight");
        host.run("wear create:goggles");
        host.run("set 0 1 6 minecraft:stone_bricks");
        host.run("set 0 1 5 lightworks:beam_sensor[facing=north]");
        host.run("player 0.5 0 0.5 0 0");
        host.run("key key.lightworks.headlamp");
        // The key's effect only shows up once ticks run, which is when the lever click appears.
        assertTrue(host.run("tick 2").contains("sound minecraft:block.lever.click"));
        String lit = host.run("show 0 1 5");
        // The message spells out the expectation: power 15 sensed on the server, with no client
        // reading of 0.
        assertTrue(lit.contains("power=15") && !lit.contains("(client 0)"), "sensed on the server, lit by the client beam: " + lit);
        host.run("key key.lightworks.headlamp");
        host.run("tick 5");
        // Five ticks after the second press give any held signal time to drop back to 0.
        assertTrue(host.run("show 0 1 5").contains("power=0"));
    }
}
