/*
 * Checks Sweep's offset stepping: step moves the stored offset and returns how far it moved, while
 * peek works out a move without storing it.
 */
package com.torlanex.lightworks.beam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SweepTest {

    @Test
    void walksBackAfterTheArcShrinks() {
        Sweep sweep = new Sweep();
        sweep.set(10, 1);
        // From offset 10 the step comes back as -3, leaving the offset at 7 rather than jumping
        // straight inside.
        assertEquals(-3f, sweep.step(3, 4));
        assertEquals(7f, sweep.offset());
    }

    @Test
    void peekLeavesStateAndNoArcPassesThrough() {
        Sweep sweep = new Sweep();
        sweep.set(8, 1);
        assertEquals(-2f, sweep.peek(6, 10));
        assertEquals(8f, sweep.offset());
        // With 0 as the second argument the step returns its first argument, 7, and the offset
        // resets to 0.
        assertEquals(7f, sweep.step(7, 0));
        assertEquals(0f, sweep.offset());
    }
}
