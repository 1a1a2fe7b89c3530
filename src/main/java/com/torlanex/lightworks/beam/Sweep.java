package com.torlanex.lightworks.beam;

/**
 * A back-and-forth sweep over an arc: the offset travels within plus or minus
 * {@code arc}, bouncing off the two stops.
 *
 * <p>An offset already past a stop (after the arc shrank) is walked back
 * toward it step by step instead of jumping.
 */
public final class Sweep {

    private float offset;
    private int direction = 1;

    /**
     * Move one step under the given arc and return the delivered change. A
     * zero or negative arc resets the offset and passes the move through.
     */
    public float step(float move, float arc) {
        if (arc <= 0.0F) {
            offset = 0.0F;
            direction = 1;
            return move;
        }
        float before = offset;
        if (Math.abs(offset) > arc) {
            float side = Math.signum(offset);
            // Sets the direction so a positive move heads back inside the arc; a negative move
            // reverses it.
            direction = -(int) side * (move < 0.0F ? -1 : 1);
            // Walk back toward the stop, but never past it.
            offset -= side * Math.min(Math.abs(move), Math.abs(offset) - arc);
            return offset - before;
        }
        float next = offset + direction * move;
        while (Math.abs(next) > arc) {
            // Reflects off the stop: with arc 10, 13 becomes 7 and the direction flips. The loop
            // handles moves long enough to bounce more than once.
            next = Math.signum(next) * 2.0F * arc - next;
            direction = -direction;
        }
        offset = next;
        return offset - before;
    }

    /** The delivered change for the same inputs, without changing state. */
    public float peek(float move, float arc) {
        // Returning early here skips the reset that step() would do for a non-positive arc.
        if (arc <= 0.0F) {
            return move;
        }
        // State is saved and restored so peek runs exactly the same path as step.
        float savedOffset = offset;
        int savedDirection = direction;
        float step = step(move, arc);
        offset = savedOffset;
        direction = savedDirection;
        return step;
    }

    public float offset() {
        return offset;
    }

    public int direction() {
        return direction;
    }

    public void set(float offset, int direction) {
        this.offset = offset;
        // Any non-negative value, including 0, becomes 1.
        this.direction = direction < 0 ? -1 : 1;
    }
}
