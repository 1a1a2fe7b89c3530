/*
 * Drives a BrakeLight with per-tick velocity vectors and checks when braking() turns on and off. A
 * stop after motion lights it for BRAKE_TICKS ticks, and a clear slowing lights it only once speed
 * has settled. stopped() lights it only while the light still saw motion.
 */
package com.torlanex.lightworks.content.signal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BrakeLightTest {

    /**
     * Feeds the same speed along x for the given number of ticks; the y and z components are
     * always zero.
     */
    private static void drive(BrakeLight brake, double speed, int ticks) {
        for (int i = 0; i < ticks; i++) brake.tick(new Vec3(speed, 0, 0));
    }

    @Test
    void stoppingHoldsTheLampForTwentyTicks() {
        BrakeLight brake = new BrakeLight();
        brake.tick(null);
        assertFalse(brake.braking());
        drive(brake, 0.3, 5);
        brake.tick(null);
        assertTrue(brake.braking());
        // Counting the null tick above, this makes BRAKE_TICKS ticks of light, and the next tick
        // turns it off.
        for (int i = 1; i < BrakeLight.BRAKE_TICKS; i++) brake.tick(null);
        assertTrue(brake.braking());
        brake.tick(null);
        assertFalse(brake.braking());
    }

    @Test
    void sustainedSlowingBrakesOnlyAfterSettling() {
        BrakeLight starting = new BrakeLight();
        // Speeds rise from 0.05 to 0.5 over ten ticks and then drop to 0.2, yet braking stays off
        // because the speed has not settled yet.
        for (int i = 1; i <= 10; i++) drive(starting, 0.05 * i, 1);
        drive(starting, 0.2, 3);
        assertFalse(starting.braking(), "start-up ramp and early drop");

        BrakeLight cruising = new BrakeLight();
        drive(cruising, 0.5, 25);
        // A drop from 0.5 to 0.48 is too small to brake, while 0.5 to 0.3 after 25 steady ticks
        // does brake.
        drive(cruising, 0.48, 3);
        assertFalse(cruising.braking(), "small wobble");
        drive(cruising, 0.5, 3);
        drive(cruising, 0.3, 3);
        assertTrue(cruising.braking(), "slowing down");
    }

    @Test
    void disassemblyWhileMovingBrakes() {
        BrakeLight moving = new BrakeLight();
        drive(moving, 0.3, 3);
        moving.stopped();
        assertTrue(moving.braking());

        BrakeLight standing = new BrakeLight();
        drive(standing, 0.3, 3);
        // Standing still past BRAKE_TICKS lets the lamp go out, so stopped() finds no motion to
        // brake from.
        standing.tick(Vec3.ZERO);
        for (int i = 0; i < BrakeLight.BRAKE_TICKS; i++) standing.tick(Vec3.ZERO);
        standing.stopped();
        assertFalse(standing.braking());
    }
}
