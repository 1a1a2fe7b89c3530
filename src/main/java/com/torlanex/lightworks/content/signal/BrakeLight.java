package com.torlanex.lightworks.content.signal;

import java.util.Arrays;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Braking detector fed one speed sample per tick. A stop right after moving, or a sustained drop
 * between the older and the newer half of the speed history, holds the lamp on for
 * {@link #BRAKE_TICKS} ticks.
 */
public final class BrakeLight {

	static final int BRAKE_TICKS = 20;

	/** Each half of the history. */
	static final int WINDOW = 3;

	private static final double MIN_DECELERATION = 0.004;

	/** The fraction of the earlier average speed a sustained decline has to shed. */
	private static final double MIN_SHARE = 0.1;

	private static final double MIN_SPEED = 0.01;

	/** Consecutive moving ticks required before a sustained decline counts as braking. */
	static final int SETTLE_TICKS = 20;

	private final double[] speeds = new double[2 * WINDOW];
	private int seen;
	private int brakeTicks;
	private int movingTicks;

	/** @param motion the movement this tick; {@code null} reads as standing still */
	public void tick(@Nullable Vec3 motion) {
		double next = motion == null ? 0 : motion.length();
		// The previous newest sample is read before the shift. With no history it counts as 0, so
		// the first tick cannot register a stop.
		double last = seen > 0 ? speeds[speeds.length - 1] : 0;
		System.arraycopy(speeds, 1, speeds, 0, speeds.length - 1);
		speeds[speeds.length - 1] = next;
		seen = Math.min(seen + 1, speeds.length);

		movingTicks = next > MIN_SPEED ? movingTicks + 1 : 0;

		// Stopping right after moving sets the full hold and returns, so the countdown does not
		// start on this tick.
		if (last > MIN_SPEED && next < MIN_SPEED) {
			brakeTicks = BRAKE_TICKS;
			return;
		}
		// This check needs both halves filled and more than SETTLE_TICKS consecutive moving ticks.
		// That stops the acceleration ramp from start-up from being read as a drop.
		if (seen == speeds.length && movingTicks > SETTLE_TICKS) {
			double earlier = 0, recent = 0;
			for (int i = 0; i < WINDOW; i++) {
				earlier += speeds[i] / WINDOW;
				recent += speeds[WINDOW + i] / WINDOW;
			}
			double drop = earlier - recent;
			// The drop must beat both an absolute and a relative floor. With earlier 0.5, the
			// threshold is max(0.012, 0.05) = 0.05, so recent must fall below 0.45. With earlier
			// 0.05, the threshold is 0.012.
			if (earlier > MIN_SPEED && drop > Math.max(MIN_DECELERATION * WINDOW, MIN_SHARE * earlier)) {
				brakeTicks = BRAKE_TICKS;
				return;
			}
		}
		if (brakeTicks > 0)
			brakeTicks--;
	}

	/** Clears the history; stopping while still moving counts as braking. */
	public void stopped() {
		// The last speed is checked before the history is wiped.
		if (seen > 0 && speeds[speeds.length - 1] > MIN_SPEED)
			brakeTicks = BRAKE_TICKS;
		Arrays.fill(speeds, 0);
		seen = 0;
		movingTicks = 0;
	}

	/** Hold the lamp on independently of motion. */
	public void trigger() {
		brakeTicks = BRAKE_TICKS;
	}

	public boolean braking() {
		return brakeTicks > 0;
	}
}
