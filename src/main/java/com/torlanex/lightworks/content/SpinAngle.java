package com.torlanex.lightworks.content;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A part's spin angle, advanced once per tick and interpolated between ticks for rendering.
 */
public final class SpinAngle {

    /**
     * One rpm is 360 degrees per 1200 ticks (60 s × 20 ticks), which is 0.3 degrees per tick. So
     * 16 rpm turns 4.8 degrees per tick.
     */
    public static final float DEGREES_PER_RPM_TICK = 0.3f;

    private float angle;
    private float previous;
    /**
     * Long.MIN_VALUE means never ticked, and TickPhase treats that as in phase.
     */
    private long tickedAt = Long.MIN_VALUE;

    /** Advances by one tick's worth of rotation and latches the previous angle for render interpolation. */
    public void tick(float step, long gameTime) {
        // Latched before advancing, so interpolation spans exactly this one tick.
        previous = angle;
        // Wrapping keeps the stored angle in [-180, 180). rotLerp then takes the short way across
        // the seam.
        angle = Mth.wrapDegrees(angle + step);
        tickedAt = gameTime;
    }

    /**
     * Extrapolates with {@code step} when the last tick is not in phase with the level's current tick,
     * otherwise interpolates between the previous and current angle.
     */
    public float at(float partialTicks, float step, @Nullable Level level) {
        // The latest tick has not run yet for this frame, so carry on from the current angle
        // instead of holding still.
        if (!TickPhase.ticked(level, tickedAt)) return angle + step * partialTicks;
        return Mth.rotLerp(partialTicks, previous, angle);
    }

    public float get() { return angle; }

    public void set(float value) {
        // Both angles are reset so the next frame does not interpolate from a stale angle.
        angle = value; previous = value;
    }
}
