/*
 * Holds server settings in a ModConfigSpec, with getters for all three values and setters for the
 * two booleans. Those setters work before the spec loads by writing to plain static fields. After
 * load, reads and writes go through the spec instead. brightnessFor turns a redstone signal into a
 * light brightness according to invertRedstone.
 */
package com.torlanex.lightworks;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

/**
 * Server settings, the same for every player. Screen looks follow
 * {@link LightworksClientConfig} instead.
 */
public final class LightworksConfig {

    public static final ModConfigSpec SPEC;

    private static final BooleanValue SERVER_LIGHT_BLOCKS;
    private static final BooleanValue INVERT_REDSTONE;
    private static final IntValue MAX_BEAM_RANGE;

    // Values read and written while the spec isn't loaded.
    private static boolean serverLightBlocksUnloaded = true;
    /**
     * Both fields start equal to their spec defaults, so reads before load match a fresh config.
     * Nothing here copies them into the spec when it loads.
     */
    private static boolean invertRedstoneUnloaded = false;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        SERVER_LIGHT_BLOCKS = builder
            .comment("Place invisible light blocks where fixed beams land. Works without client mods;",
                "turn off to see only the client dynamic light (LambDynamicLights).")
            .translation("lightworks.configuration.serverLightBlocks")
            .define("serverLightBlocks", true);

        INVERT_REDSTONE = builder
            .comment("Lights are off unless powered, and brighter the stronger the signal.",
                "Off (default): lights are on unless powered, and a signal dims them; 15 turns them off.")
            .translation("lightworks.configuration.invertRedstone")
            .define("invertRedstone", false);

        // Default 48; the spec's range check only accepts values from 8 to 64.
        MAX_BEAM_RANGE = builder
            .comment("Longest beam in blocks. Beams end at their own range or here, whichever is shorter.")
            .translation("lightworks.configuration.maxBeamRange")
            .defineInRange("maxBeamRange", 48, 8, 64);

        SPEC = builder.build();
    }

    private LightworksConfig() {}

    public static boolean serverLightBlocks() {
        return SPEC.isLoaded() ? SERVER_LIGHT_BLOCKS.get() : serverLightBlocksUnloaded;
    }

    public static void setServerLightBlocks(boolean on) {
        if (SPEC.isLoaded()) {
            // Once loaded, the value is written through the spec rather than the fallback field.
            SERVER_LIGHT_BLOCKS.set(on);
        } else {
            serverLightBlocksUnloaded = on;
        }
    }

    public static boolean invertRedstone() {
        return SPEC.isLoaded() ? INVERT_REDSTONE.get() : invertRedstoneUnloaded;
    }

    public static void setInvertRedstone(boolean on) {
        if (SPEC.isLoaded()) {
            INVERT_REDSTONE.set(on);
        } else {
            invertRedstoneUnloaded = on;
        }
    }

    public static int maxBeamRange() {
        // 48 mirrors the defineInRange default.
        return SPEC.isLoaded() ? MAX_BEAM_RANGE.get() : 48;
    }

    /** Brightness for a redstone signal: the signal itself when inverted, otherwise 15 minus it. */
    public static int brightnessFor(int signal) {
        // Signal 6 gives 9 normally and 6 inverted; signal 0 gives 15 normally and 0 inverted.
        // Nothing clamps the input, so callers must pass 0 to 15.
        return invertRedstone() ? signal : 15 - signal;
    }
}
