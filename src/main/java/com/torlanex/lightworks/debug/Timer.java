/*
 * Keeps a running nanosecond total and call count for each section; callers take start() and pass
 * it to stop().
 */
package com.torlanex.lightworks.debug;

import java.util.concurrent.atomic.LongAdder;

/** Per-segment cost accounting. */
public enum Timer {
    SERVER_BLOCK,
    CLIENT_BLOCK,
    CLIENT_CONTRAPTION,
    LDL_LIGHT_AT_POS,
    TINT,
    LIGHT_RENDER;

    /**
     * LongAdder lets several threads record at once; totals are never reset.
     */
    private final LongAdder nanos = new LongAdder();
    private final LongAdder calls = new LongAdder();

    public static long start() {
        return System.nanoTime();
    }

    public void stop(long startNanos) {
        nanos.add(System.nanoTime() - startNanos);
        calls.increment();
    }

    public long nanos() {
        return nanos.sum();
    }

    public long calls() {
        return calls.sum();
    }
}
