package com.torlanex.lightworks.content.signal;

import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.INamedIconOptions;
import com.simibubi.create.foundation.gui.AllIcons;

import java.util.Locale;

/** How a warning light flashes; {@link #at} is its lens brightness in 0-1. */
public enum WarningPattern implements INamedIconOptions {
    STEADY(AllIcons.I_PATTERN_SOLID),
    BLINK(AllIcons.I_PATTERN_CHECKERED),
    OPPOSITE_BLINK(AllIcons.I_PATTERN_CHECKERED_INVERSED),
    PULSE(AllIcons.I_PATTERN_CHANCE_75),
    DOUBLE_FLASH(AllIcons.I_PATTERN_CHANCE_50),
    STROBE(AllIcons.I_PATTERN_CHANCE_25);

    private final AllIcons icon;

    WarningPattern(AllIcons icon) {
        this.icon = icon;
    }

    /**
     * floorMod wraps any int, negatives included, onto a pattern: -1 gives STROBE and 6 gives
     * STEADY.
     */
    public static WarningPattern of(int ordinal) {
        WarningPattern[] all = values();
        return all[Math.floorMod(ordinal, all.length)];
    }

    /** 0-1 lens brightness at game time plus sub-tick {@code partialTick}. */
    public float at(long gameTime, float partialTick) {
        // Only PULSE reads the sub-tick time, so it alone changes smoothly between frames. The
        // others switch on whole ticks.
        double t = gameTime + partialTick;
        return switch (this) {
            case STEADY -> 1;
            // Lit for 10 ticks, then dark for 10, repeating every 20 ticks. OPPOSITE_BLINK is lit
            // exactly when this is dark.
            case BLINK -> gameTime % 20 < 10 ? 1 : 0;
            case OPPOSITE_BLINK -> gameTime % 20 < 10 ? 0 : 1;
            // Smooth 30-tick wave between dark and full.
            case PULSE -> (float) (0.5 - 0.5 * Math.cos(t * (float) (2 * Math.PI) / 30));
            // Two quick flashes, then a pause.
            case DOUBLE_FLASH -> { long phase = gameTime % 30; yield phase < 2 || (phase >= 5 && phase < 7) ? 1 : 0; }
            // Lit for 2 ticks out of every 20.
            case STROBE -> gameTime % 20 < 2 ? 1 : 0;
        };
    }

    private static final float STROBE_BLOCK_LIGHT = 0.25f;

    /** Brightness used for emitted block light. Strobe holds a fixed 0.25 instead of flashing. */
    public float blockLight(long gameTime) {
        // Strobe returns 0.25 on every tick, so its block light never follows the 2-tick flash.
        if (this == STROBE) {
            return STROBE_BLOCK_LIGHT;
        }
        // PULSE is stepped to quarters for block light.
        float lens = at(gameTime, 0);
        // Lens value ×4, rounded, then ÷4: 0.6 becomes round(2.4) / 4 = 0.5.
        return this == PULSE ? Math.round(lens * 4) / 4f : lens;
    }

    @Override
    public AllIcons getIcon() {
        return icon;
    }

    @Override
    public String getTranslationKey() {
        return "lightworks.warning_pattern." + name().toLowerCase(Locale.ROOT);
    }
}
