package com.torlanex.lightworks.beam;

/** The day clock's day/night split. */
public final class DayCycle {

    private DayCycle() {}

    /** One Minecraft day in ticks. */
    private static final int TICKS_PER_DAY = 24000;

    /** First night tick of the day. */
    private static final int NIGHT_START = 13000;

    /** First tick after the night. */
    private static final int NIGHT_END = 23000;

    /** Whether dayTime is night (13000..22999), reduced modulo the day length. */
    public static boolean isNight(long dayTime) {
        // floorMod keeps negative times in range: -1000 becomes 23000, which is day.
        long time = Math.floorMod(dayTime, (long) TICKS_PER_DAY);
        return time >= NIGHT_START && time < NIGHT_END;
    }
}
