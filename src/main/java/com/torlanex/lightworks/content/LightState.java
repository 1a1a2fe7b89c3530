package com.torlanex.lightworks.content;

import com.torlanex.lightworks.beam.Aim;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeColor;

import org.jetbrains.annotations.Nullable;

/**
 * What a light is showing and where it is pointed: the one bundle of state kept per lamp, saved
 * to and read from a compound tag.
 */
public final class LightState {

    private static final String SIGNAL = "Signal";
    private static final String BRIGHTNESS = "Brightness";
    private static final String COLOUR = "Colour";
    private static final String YAW = "Yaw";
    private static final String ELEVATION = "Elevation";
    private static final String PATTERN = "Pattern";
    private static final String NIGHT_ONLY = "NightOnly";

    private int signal;
    /**
     * Full by default. This matches read when the key is missing.
     */
    private int brightness = 15;
    /** The dye tint, or null for the type's own colour. */
    private @Nullable DyeColor colour;
    private Aim aim = Aim.STRAIGHT;
    /** The pattern index; 0 is the default and is not saved. */
    private int pattern;
    /** Whether the light only shines at night. */
    private boolean nightOnly;

    /**
     * A null tag gives the defaults.
     */
    public static LightState of(@Nullable CompoundTag tag) {
        LightState state = new LightState();
        if (tag != null) state.read(tag);
        return state;
    }

    public int signal() { return signal; }
    public void setSignal(int signal) { this.signal = signal; }

    public int brightness() { return brightness; }
    /**
     * Clamped to 0..15, e.g. 20 becomes 15 and -3 becomes 0.
     */
    public void setBrightness(int brightness) { this.brightness = Math.max(0, Math.min(15, brightness)); }
    /** Whether the lamp gives any light. */
    public boolean on() { return brightness > 0; }

    public @Nullable DyeColor colour() { return colour; }
    public void setColour(@Nullable DyeColor colour) { this.colour = colour; }

    /**
     * The packed RGB colour: the lamp's own dye, or the type's default.
     */
    public int rgb(LightType type) {
        // The mask keeps the low 24 RGB bits, e.g. 0xFF123456 becomes 0x123456.
        return colour == null ? type.colour() : colour.getTextureDiffuseColor() & 0xFFFFFF;
    }

    public Aim aim() { return aim; }
    public void setAim(Aim aim) { this.aim = aim; }

    public int pattern() { return pattern; }
    public void setPattern(int pattern) { this.pattern = pattern; }

    /** Whether the light holds itself back while it is daylight outside. */
    public boolean nightOnly() { return nightOnly; }
    public void setNightOnly(boolean nightOnly) { this.nightOnly = nightOnly; }

    public void write(CompoundTag tag) {
        tag.putInt(SIGNAL, signal);
        tag.putInt(BRIGHTNESS, brightness);
        // Optional keys are cleared first so none linger from an earlier write.
        tag.remove(COLOUR);
        tag.remove(YAW);
        tag.remove(ELEVATION);
        tag.remove(PATTERN);
        tag.remove(NIGHT_ONLY);
        if (colour != null) tag.putString(COLOUR, colour.getSerializedName());
        // A straight aim writes neither key, and read falls back to STRAIGHT.
        if (!aim.equals(Aim.STRAIGHT)) {
            tag.putInt(YAW, aim.yaw());
            tag.putInt(ELEVATION, aim.elevation());
        }
        if (pattern != 0) tag.putInt(PATTERN, pattern);
        if (nightOnly) tag.putBoolean(NIGHT_ONLY, true);
    }

    public void read(CompoundTag tag) {
        // Deliberately not clamped the way brightness is.
        signal = tag.getInt(SIGNAL);
        // A missing key reads as full, and a stored value is clamped as in setBrightness.
        setBrightness(tag.contains(BRIGHTNESS) ? tag.getInt(BRIGHTNESS) : 15);
        colour = tag.contains(COLOUR) ? DyeColor.byName(tag.getString(COLOUR), null) : null;
        // ELEVATION alone decides whether an aim was saved. YAW is always written alongside it.
        aim = tag.contains(ELEVATION) ? new Aim(tag.getInt(YAW), tag.getInt(ELEVATION)) : Aim.STRAIGHT;
        // A missing key reads 0, the default that write leaves out.
        pattern = tag.getInt(PATTERN);
        nightOnly = tag.getBoolean(NIGHT_ONLY);
    }
}
