/*
 * Builds one client ModConfigSpec in a static block and exposes it through static getters called
 * by rendering code. Several getters combine the stored setting with live shader state from
 * Shaders and LateBeams. Coloured light needs late beams under a pack. Lens glow is dropped for
 * packs listed as unusable. Beam alpha picks between two visual settings depending on whether a
 * pack draws the beams. Pack lists match by case-insensitive substring of the active pack's name.
 */
package com.torlanex.lightworks;

import com.torlanex.lightworks.compat.Shaders;
import com.torlanex.lightworks.light.LateBeams;

import java.util.List;
import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;
import net.neoforged.neoforge.common.ModConfigSpec.EnumValue;

/**
 * Client settings: what draws and what lights. Every read checks
 * {@link ModConfigSpec#isLoaded()} first and falls back to the default otherwise.
 */
public final class LightworksClientConfig {

    public static final ModConfigSpec SPEC;

    /**
     * How the visible light cone is drawn: FULL its look, FAINT a veil, OFF gone. It only
     * changes this, never light levels, colours or what the beam lights.
     */
    public enum BeamVisual {
        FULL(1f), FAINT(0.4f), OFF(0f);

        /**
         * Opacity multiplier returned by beamAlpha: 1 for FULL, 0.4 for FAINT, 0 for OFF.
         */
        final float alpha;

        BeamVisual(float alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Kept apart from BEAM_VISUAL_WITH_SHADERS so a shader user can choose a fainter cone than
     * without a pack; beamAlpha picks which one applies.
     */
    private static final EnumValue<BeamVisual> BEAM_VISUAL;
    private static final EnumValue<BeamVisual> BEAM_VISUAL_WITH_SHADERS;
    private static final BooleanValue BEAMS_AFTER_SHADER_PACK;
    /**
     * Each entry is trimmed, lowercased and matched as a substring of the active pack's lowercased
     * name in packListed.
     */
    private static final ConfigValue<List<? extends String>> SHADER_PACKS_WITHOUT_BEAMS;
    private static final ConfigValue<List<? extends String>> SHADER_PACKS_WITH_PARTICLE_BEAMS;
    private static final ConfigValue<List<? extends String>> SHADER_PACKS_WITH_BEACON_BEAMS;
    private static final BooleanValue COLOURED_LIGHT;
    private static final BooleanValue LENS_GLOW;
    private static final BooleanValue INSIDE_HAZE;
    private static final BooleanValue BOARDS_ONLY_WITH_WRENCH;
    private static final BooleanValue SHADER_HINT;
    private static final BooleanValue CLIENT_LIGHT_BLOCKS;
    private static final BooleanValue MOVING_LAMP_LIGHT;
    private static final BooleanValue DEBUG_OVERLAY;

    static {
        // Values are defined in the order they appear in the config file and on the config screen.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        BEAM_VISUAL = builder
            .comment("The visible cone of light in front of a beam: FULL, FAINT or OFF. It never changes light levels.")
            .translation("lightworks.configuration.beamVisual")
            .defineEnum("beamVisual", BeamVisual.FULL);

        BEAM_VISUAL_WITH_SHADERS = builder
            .comment("The same while an Iris shader pack draws the beams itself (beamsAfterShaderPack off).")
            .translation("lightworks.configuration.beamVisualWithShaders")
            .defineEnum("beamVisualWithShaders", BeamVisual.FAINT);

        BEAMS_AFTER_SHADER_PACK = builder
            .comment("Under an Iris shader pack, draw visible beams, lens glows and coloured light after the pack has",
                "finished the picture, as without a pack: they look alike in every pack and keep their colour.",
                "Turn it off if beams show through walls with your pack; the lists below then pick how the pack draws them.")
            .translation("lightworks.configuration.beamsAfterShaderPack")
            .define("beamsAfterShaderPack", true);

        // The supplier gives the element for new list entries, and the validator rejects anything
        // that is not a string; blank entries pass validation but packListed skips them.
        SHADER_PACKS_WITH_PARTICLE_BEAMS = builder
            .comment("Shader packs that draw the usual visible beam wrong but draw it well the way they draw particles:",
                "under a pack whose name contains one of these, the beam and lens glow are drawn that way.",
                "Checked Nov 2026: Bliss drew the usual beam black, Photon not at all.")
            .translation("lightworks.configuration.shaderPacksWithParticleBeams")
            .defineListAllowEmpty("shaderPacksWithParticleBeams", List.of("bliss", "photon"),
                () -> "", value -> value instanceof String);

        SHADER_PACKS_WITH_BEACON_BEAMS = builder
            .comment("Shader packs that draw the usual visible beam wrong but draw it well the way they draw beacon beams:",
                "under a pack whose name contains one of these, the beam and lens glow are drawn that way.",
                "Checked Nov 2026: Solas drew the usual beam nearly invisible.")
            .translation("lightworks.configuration.shaderPacksWithBeaconBeams")
            .defineListAllowEmpty("shaderPacksWithBeaconBeams", List.of("solas"),
                () -> "", value -> value instanceof String);

        // Empty by default, so no pack loses its beams unless the user lists one.
        SHADER_PACKS_WITHOUT_BEAMS = builder
            .comment("Shader packs that draw the visible beam wrong every way: under a pack whose name contains one of",
                "these, the beam and lens glow are left out. Lights still light the world.")
            .translation("lightworks.configuration.shaderPacksWithoutBeams")
            .defineListAllowEmpty("shaderPacksWithoutBeams", List.of(),
                () -> "", value -> value instanceof String);

        COLOURED_LIGHT = builder
            .comment("Dyed lights and signal lamps tint the blocks they light with their colour. Works under Iris",
                "shader packs too, drawn after the pack (beamsAfterShaderPack); with that off it is left out under a pack.")
            .translation("lightworks.configuration.colouredLight")
            .define("colouredLight", true);

        LENS_GLOW = builder
            .comment("A soft glow round a lamp's lens while you look into its beam. Never strong enough to hide anything.")
            .translation("lightworks.configuration.lensGlow")
            .define("lensGlow", true);

        INSIDE_HAZE = builder
            .comment("A faint haze over the view while you stand inside a beam, stronger looking towards its lamp.")
            .translation("lightworks.configuration.insideHaze")
            .define("insideHaze", true);

        BOARDS_ONLY_WITH_WRENCH = builder
            .comment("Show the Pan, Tilt, sweep and pattern boards, and let them take clicks, only while you hold a",
                "Wrench (or a Clipboard), as some of Create's own boards do. Off: they show whenever you look at the light.")
            .translation("lightworks.configuration.boardsOnlyWithWrench")
            .define("boardsOnlyWithWrench", false);

        SHADER_HINT = builder
            .comment("Once a session, a chat tip when a light on a vehicle, a contraption or a turning head shines under a",
                "shader pack with no dynamic lights mod installed: without one it lights nothing there.")
            .translation("lightworks.configuration.shaderHint")
            .define("shaderHint", true);

        CLIENT_LIGHT_BLOCKS = builder
            .comment("With no dynamic lights mod, lights on vehicles, contraptions and turning heads light the world with",
                "light blocks placed in your own world only, which shader packs light up too.")
            .translation("lightworks.configuration.clientLightBlocks")
            .define("clientLightBlocks", true);

        MOVING_LAMP_LIGHT = builder
            .comment("Warning, Tail and Brake Lights on vehicles and contraptions light the blocks round them, the 16",
                "nearest you, with a steady dynamic light (or a client light block with no dynamic lights mod).")
            .translation("lightworks.configuration.movingLampLight")
            .define("movingLampLight", true);

        DEBUG_OVERLAY = builder
            .comment("With the F3 screen open, draw every beam from lens to hit and show details of the light",
                "under the crosshair.")
            .translation("lightworks.configuration.debugOverlay")
            .define("debugOverlay", false);

        // Built only after every value is defined; the values can't be read until the config
        // system loads the spec.
        SPEC = builder.build();
    }

    private LightworksClientConfig() {}

    /** How transparent the beam overlay is drawn. */
    public static float beamAlpha() {
        // Before the spec loads, beams draw at full opacity whatever the settings say.
        if (!SPEC.isLoaded()) {
            return BeamVisual.FULL.alpha;
        }
        // Late beams are drawn after the pack, looking exactly as without one: not wrong.
        boolean shaders = Shaders.inUse() && !LateBeams.active();
        // A listing in shaderPacksWithoutBeams beats both visual settings: it gives 0 even if
        // beamVisualWithShaders is FULL. This check runs only while a pack draws the beams itself.
        if (shaders && packDrawsBeamsWrong()) {
            return BeamVisual.OFF.alpha;
        }
        // With default settings, a pack drawing the beams gives FAINT's 0.4; no pack, or late
        // beams, gives FULL's 1.
        return shaders
            ? BEAM_VISUAL_WITH_SHADERS.get().alpha
            : BEAM_VISUAL.get().alpha;
    }

    /** Whether the current shader pack is listed as drawing the beam wrong every way. */
    public static boolean packDrawsBeamsWrong() {
        // False before load, so nothing is treated as unusable until the lists are read.
        return SPEC.isLoaded() && packListed(SHADER_PACKS_WITHOUT_BEAMS.get());
    }

    /** Whether the current shader pack is listed for beams drawn the way it draws particles. */
    public static boolean packWantsParticleBeams() {
        return SPEC.isLoaded() && packListed(SHADER_PACKS_WITH_PARTICLE_BEAMS.get());
    }

    /** Whether the current shader pack is listed for beams drawn the way it draws beacon beams. */
    public static boolean packWantsBeaconBeams() {
        return SPEC.isLoaded() && packListed(SHADER_PACKS_WITH_BEACON_BEAMS.get());
    }

    private static boolean packListed(List<? extends String> names) {
        String pack = Shaders.packName().toLowerCase(Locale.ROOT);
        // An empty pack name never matches any list.
        if (pack.isEmpty()) {
            return false;
        }
        for (String name : names) {
            // Example: entry " Foo " matches the pack name "FooShaders.zip" after both are
            // lowercased and the entry is trimmed. Blank entries are skipped because an empty
            // string is contained in every name and would match any pack.
            if (!name.isBlank() && pack.contains(name.toLowerCase(Locale.ROOT).trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean beamsAfterShaderPack() {
        // True before load, matching the declared default.
        return !SPEC.isLoaded() || BEAMS_AFTER_SHADER_PACK.get();
    }

    public static boolean colouredLight() {
        // Under a shader pack, only while the beams are drawn after the pack.
        return (!SPEC.isLoaded() || COLOURED_LIGHT.get()) && (!Shaders.inUse() || LateBeams.active());
    }

    public static boolean lensGlow() {
        // Under a pack the glow is dropped only for packs in the without-beams list. Unlike
        // beamAlpha, LateBeams is not consulted here, so a listed pack hides the glow even when
        // beams draw after the pack.
        return (!SPEC.isLoaded() || LENS_GLOW.get()) && (!Shaders.inUse() || !packDrawsBeamsWrong());
    }

    public static boolean boardsOnlyWithWrench() {
        // False until loaded, the same as its declared default; debugOverlay behaves the same way.
        return SPEC.isLoaded() && BOARDS_ONLY_WITH_WRENCH.get();
    }

    public static boolean insideHaze() {
        // True before load, matching the declared default, as for clientLightBlocks,
        // movingLampLight and shaderHint.
        return !SPEC.isLoaded() || INSIDE_HAZE.get();
    }

    public static boolean clientLightBlocks() {
        return !SPEC.isLoaded() || CLIENT_LIGHT_BLOCKS.get();
    }

    public static boolean movingLampLight() {
        return !SPEC.isLoaded() || MOVING_LAMP_LIGHT.get();
    }

    /** Once a session, the chat tip for a light that shaders light nothing for. */
    public static boolean shaderHint() {
        return !SPEC.isLoaded() || SHADER_HINT.get();
    }

    public static boolean debugOverlay() {
        return SPEC.isLoaded() && DEBUG_OVERLAY.get();
    }
}
