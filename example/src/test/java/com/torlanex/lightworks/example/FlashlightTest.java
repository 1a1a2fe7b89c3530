/*
 * Toggles a held flashlight twice, dyes it by crafting and then uses it on a full water cauldron.
 * After each step it checks the item's components, its tooltip and the cauldron's level. Each
 * toggle both flips the lamp_on component and plays a lever click.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J13: the flashlight switches on and off with a click, takes a dye by crafting, loses it in a water cauldron. */
class FlashlightTest extends HostTest {
    @Test
    void switchesDyesAndWashes() {
        HostExample host = new HostExample(run);
        host.run("start");
        host.run("hold lightworks:flashlight");
        String on = host.run("useitem");
        assertTrue(on.contains("lightworks:lamp_on=true") && on.contains("sound minecraft:block.lever.click"), on);
        String off = host.run("useitem");
        assertTrue(off.contains("lightworks:lamp_on=false") && off.contains("sound minecraft:block.lever.click"), off);

        String dyed = host.run("craft lightworks:flashlight minecraft:red_dye");
        assertTrue(dyed.contains("lightworks:lamp_colour=red"), dyed);
        // The tooltip's last line names the colour.
        assertTrue(host.run("tooltip").endsWith("Dyed Red"));

        // A full cauldron at level 3; the wash spends one level, leaving 2 as checked below.
        host.run("set 0 0 0 minecraft:water_cauldron[level=3]");
        String washed = host.run("use 0 0 0 up");
        // The stack is kept at one flashlight, with its colour component gone.
        assertTrue(washed.contains("holds 1 lightworks:flashlight") && !washed.contains("lamp_colour"), washed);
        assertTrue(host.run("show 0 0 0").contains("server Block{minecraft:water_cauldron}[level=2]"));
        assertFalse(host.run("tooltip").contains("Dyed"));
    }
}
