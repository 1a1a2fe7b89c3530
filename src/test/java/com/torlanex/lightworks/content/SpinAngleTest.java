/*
 * Checks SpinAngle, an angle stepped per game tick and read between ticks, and TickPhase, which
 * says whether a level has already run a given tick.
 */
package com.torlanex.lightworks.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class SpinAngleTest {

    private static Level at(long time, boolean client) {
        // An anonymous subclass with an instance initialiser sets gameTime, giving a level at any
        // chosen tick.
        return new Level(Level.OVERWORLD, client) {{ gameTime = time; }};
    }

    @Test
    void wrapsAndInterpolatesTheShortWay() {
        SpinAngle spin = new SpinAngle();
        spin.set(170);
        // 170 plus a step of 20 is 190, stored as -170; read at 0.5 it gives 180, halfway the
        // short way across the wrap, with or without a level at tick 5.
        spin.tick(20, 5);
        assertEquals(-170f, spin.get(), 1e-4);
        assertEquals(180f, spin.at(0.5f, 20, null), 1e-4);
        assertEquals(180f, spin.at(0.5f, 20, at(5, false)), 1e-4);
    }

    @Test
    void carriesOnWhenTheLevelIsAheadOfTheLastTick() {
        SpinAngle spin = new SpinAngle();
        spin.tick(10, 5);
        // The last tick was 5 and the level is at 6, so the angle carries on from 10 toward 20,
        // and 0.5 of the way reads 15.
        assertEquals(15f, spin.at(0.5f, 10, at(6, false)), 1e-4);
    }

    @Test
    void clientOutsideItsTickIsOneBehind() {
        Level client = at(6, true);
        try {
            // Outside the client's tick a level at 6 counts 5 as done but not 6; while it is
            // ticking, 6 counts too, and so does Long.MIN_VALUE.
            assertTrue(TickPhase.ticked(client, 5));
            assertFalse(TickPhase.ticked(client, 6));
            TickPhase.setClientTicking(true);
            assertTrue(TickPhase.ticked(client, 6));
            assertTrue(TickPhase.ticked(client, Long.MIN_VALUE));
        } finally {
            // Resets the static flag so later tests start outside the client tick.
            TickPhase.setClientTicking(false);
        }
    }
}
