package com.torlanex.lightworks.content;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Tells whether a spin latch's tick is in step with the level's current game time.
 */
public final class TickPhase {

    private TickPhase() {}

    /**
     * volatile, so a write on one thread is seen by reads on another.
     */
    private static volatile boolean clientTicking;

    public static void setClientTicking(boolean ticking) {
        clientTicking = ticking;
    }

    /**
     * Whether the latched tick matches the level's current tick. On the client outside of its tick,
     * the current tick is taken as one behind the game time. Without a level or a latch this is true.
     */
    public static boolean ticked(@Nullable Level level, long tickedAt) {
        // With no level or no latch, the caller interpolates between previous and angle.
        if (level == null || tickedAt == Long.MIN_VALUE) return true;
        long now = level.getGameTime();
        // Outside the client tick, the last tick that can have run is one before the game time.
        if (level.isClientSide() && !clientTicking) --now;
        return tickedAt == now;
    }
}
