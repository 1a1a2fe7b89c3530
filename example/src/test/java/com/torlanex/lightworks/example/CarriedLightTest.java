/*
 * Drives a scripted host through a flashlight cycle of off, on, then off again while it is held
 * toward a beam sensor. After each switch it checks the sensor's power property in the show output
 * and whether the frame output names the beam layer.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J15: a lit flashlight in hand powers a sensor it points at (server) and draws its beam (client). */
class CarriedLightTest extends HostTest {
    @Test
    void litFlashlightShinesOnSensorsAndDraws() {
        HostExample host = new HostExample(run);
        host.run("start");
        host.run("set 0 1 6 minecraft:stone_bricks");
        host.run("set 0 1 5 lightworks:beam_sensor[facing=north]");
        // Yaw 0 and pitch 0 face the player straight along +z toward the north-facing sensor at z
        // 5, which has a stone block behind it at z 6.
        host.run("player 0.5 0 0.5 0 0");
        host.run("hold lightworks:flashlight");
        host.run("tick 2");
        // Holding the flashlight is not enough: before any use the sensor still reads power 0.
        assertTrue(host.run("show 0 1 5").contains("power=0"));

        host.run("useitem");
        host.run("tick 2");
        assertTrue(host.run("show 0 1 5").contains("power=15"));
        assertTrue(host.run("frame").contains("lightworks_beam:"));

        host.run("useitem");
        // Five ticks rather than two, so that any signal the sensor holds after the beam stops has
        // run out before power 0 is expected.
        host.run("tick 5");
        assertTrue(host.run("show 0 1 5").contains("power=0"));
        assertFalse(host.run("frame").contains("lightworks_beam:"));
    }
}
