/*
 * Gives Registrate every extra English string the mod shows as raw lang entries. register() adds
 * the creative tab title, config names, goggle readouts, headlamp, clipboard and warning pattern
 * text, and hints. It calls tooltips() to build the block and item tooltips. Last, it attaches a
 * lang data generator that pulls ponder scene text from LightworksPonder. Tooltip lines are Line
 * records tagged by behaviour() or action(). tooltipFor() numbers the two kinds separately into
 * condition/behaviour and control/action key pairs. Each string apart from the ponder text goes
 * through add().
 */
package com.torlanex.lightworks.registry;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.ponder.LightworksPonder;
import com.tterrag.registrate.providers.ProviderType;

/**
 * The game's own strings, beyond Registrate's block names.
 */
public final class LightworksLang {

	private LightworksLang() {
	}

	/**
	 * Each call adds all these keys again and attaches one more ponder lang generator.
	 */
	public static void register() {
		add("itemGroup.lightworks", "Create: Lightworks");

		// Block and item tooltips.
		tooltips();

		add("lightworks.configuration.serverLightBlocks", "Server light blocks");

		// Goggle readouts.
		add("lightworks.goggles.brightness.label", "Brightness:");
		// The %s takes the brightness value at display time; 15 is the top of the redstone signal
		// range.
		add("lightworks.goggles.brightness", "%s of 15");
		add("lightworks.goggles.off_powered.label", "Off:");
		// The powered and unpowered variants share the same label text; only the value differs,
		// covering normal and inverted redstone.
		add("lightworks.goggles.off_powered", "full redstone signal");
		add("lightworks.goggles.off_unpowered.label", "Off:");
		add("lightworks.goggles.off_unpowered", "no redstone signal (inverted redstone)");

		// Names of the aiming handles.
		add("lightworks.aim.pan", "Pan");
		add("lightworks.aim.tilt", "Tilt");

		// What lights the ground for a moving lamp.
		add("lightworks.goggles.moving_beam_only.label", "Moving:");
		add("lightworks.goggles.moving_beam_only", "beam only; LambDynamicLights lights the ground");
		add("lightworks.goggles.no_light_path.label", "Light:");
		add("lightworks.goggles.no_light_path", "none: server light blocks are off");

		// Headlight mode.
		add("lightworks.goggles.headlight_auto.label", "Mode:");
		add("lightworks.goggles.headlight_auto", "automatic, lit while leading");
		add("lightworks.goggles.headlight_manual.label", "Mode:");
		add("lightworks.goggles.headlight_manual", "redstone override, lit both ways");

		// Pan and tilt angles, in degrees.
		add("lightworks.goggles.pan_tilt.label", "Pan and tilt:");
		add("lightworks.goggles.pan_tilt", "%s\u00b0 round, %s\u00b0 up");

		// The redstone signal a pan and tilt head sees, and the tilt it gives.
		add("lightworks.goggles.tilt_signal.label", "Redstone signal:");
		// First argument is the signal level, second the tilt; at the 6° per level the hint below
		// states, a signal of 5 reads "5, tilts to 30°".
		add("lightworks.goggles.tilt_signal", "%s, tilts to %s\u00b0");
		add("lightworks.goggles.sweep.label", "Sweep:");
		// A bare %s passes through text formatted by the caller.
		add("lightworks.goggles.sweep", "%s");

		add("lightworks.goggles.pattern.label", "Pattern:");
		add("lightworks.goggles.pattern", "%s");

		// Hints shown through the goggles.
		add("lightworks.goggles.hint.aim", "Hold R-click on Pan or Tilt to aim");
		add("lightworks.goggles.hint.on_head", "Hold R-click on Pan to turn the head below; it sweeps round that");
		add("lightworks.goggles.hint.dye", "Dye: colour the lens, beam and light");

		// Beam sensor readouts.
		add("lightworks.goggles.sensor_signal.label", "Signal:");
		add("lightworks.goggles.sensor_signal", "%s of 15");
		add("lightworks.goggles.sensor_filter.label", "Senses:");
		add("lightworks.goggles.sensor_filter", "%s beams only");
		add("lightworks.goggles.sensor_filter_any.label", "Senses:");
		add("lightworks.goggles.sensor_filter_any", "any beam");
		add("lightworks.goggles.hint.sensor_dye", "Dye: sense only beams of that colour");

		// The colour of a dyed flashlight.
		add("item.lightworks.flashlight.colour", "Dyed %s");

		// Headlamp state, fitting and its key.
		add("lightworks.headlamp.fitted", "Headlamp fitted, %s");
		add("lightworks.headlamp.on", "on");
		add("lightworks.headlamp.off", "off");
		add("lightworks.headlamp.key_hint", "Press [%s] to switch it on or off");
		add("lightworks.headlamp.fit_hint", "Craft with a %s to fit a headlamp");
		add("key.lightworks.headlamp", "Switch headlamp on or off");
		add("key.categories.lightworks", "Create: Lightworks");

		// Clipboard copying and pasting.
		add("lightworks.clipboard.needs_dye", "Needs %s to paste the colour");
		add("lightworks.goggles.hint.clipboard", "Clipboard: R-click copies its settings, L-click pastes them");

		// Short hints on how each lamp behaves.
		add("lightworks.goggles.hint.redstone", "Redstone dims it; 15 turns it off");
		add("lightworks.goggles.hint.redstone_inverted", "Redstone lights it; brighter the stronger");
		add("lightworks.goggles.hint.pan_tilt", "Shaft pans the light on top; redstone tilts it 6\u00b0 a level");
		add("lightworks.goggles.hint.sweep", "Hold R-click on the box to set how far it sweeps back and forth");
		add("lightworks.pan_tilt_head.sweep", "Sweep");
		add("lightworks.pan_tilt_head.arc_row", "Arc");
		add("lightworks.pan_tilt_head.sweep_off", "Off");
		add("lightworks.pan_tilt_head.arc", "\u00b1%s\u00b0");
		add("lightworks.goggles.hint.beacon", "Shaft speed sets the sweep");
		add("lightworks.goggles.hint.pattern", "Hold R-click on the box to pick the pattern, and always or night only");
		add("lightworks.warning_light.pattern", "Pattern");
		// The %s takes a pattern name; these two keys label the upper and lower rows of the
		// pattern choice.
		add("lightworks.warning_light.always", "Always: %s");
		add("lightworks.warning_light.night", "Night only: %s");

		// Each pattern name, both bare and under the "create." prefix.
		for (String prefix : new String[]{"", "create."}) {
			add(prefix + "lightworks.warning_pattern.steady", "Steady");
			add(prefix + "lightworks.warning_pattern.blink", "Blink");
			add(prefix + "lightworks.warning_pattern.opposite_blink", "Opposite Blink");
			add(prefix + "lightworks.warning_pattern.pulse", "Pulse");
			add(prefix + "lightworks.warning_pattern.double_flash", "Double Flash");
			add(prefix + "lightworks.warning_pattern.strobe", "Strobe");
		}

		// Config entry names.
		add("lightworks.configuration.invertRedstone", "Invert redstone");
		add("lightworks.configuration.maxBeamRange", "Longest beam");
		add("lightworks.configuration.beamVisual", "Visible beam");
		add("lightworks.configuration.beamVisualWithShaders", "Visible beam with shaders");
		add("lightworks.configuration.shaderPacksWithoutBeams", "Shader packs without visible beams");
		add("lightworks.configuration.beamsAfterShaderPack", "Beams after the shader pack");
		add("lightworks.configuration.shaderPacksWithParticleBeams", "Shader packs with particle-style beams");
		add("lightworks.configuration.shaderPacksWithBeaconBeams", "Shader packs with beacon-style beams");
		add("lightworks.configuration.colouredLight", "Coloured light");
		add("lightworks.configuration.lensGlow", "Lens glow");
		add("lightworks.configuration.insideHaze", "Haze inside a beam");
		add("lightworks.configuration.boardsOnlyWithWrench", "Boards only with a Wrench");
		add("lightworks.configuration.shaderHint", "Shader tip");

		add("lightworks.configuration.clientLightBlocks", "Client light blocks");
		add("lightworks.configuration.movingLampLight", "Light from moving lamps");

		// One-time tip about moving lights under a shader pack.
		add("lightworks.hint.moving_lights_shaders", "Lightworks: under a shader pack, lights on vehicles, contraptions and turning heads light the world only with LambDynamicLights or Sodium Dynamic Lights installed. This tip shows once; turn it off in Lightworks' client config.");

		add("lightworks.configuration.debugOverlay", "Debug overlay (F3)");

		// Ponder scene text goes in through the lang data generator.
		Lightworks.REGISTRATE.addDataGenerator(ProviderType.LANG,
			provider -> LightworksPonder.provideLang(provider::add));
	}

	// -- Tooltips ---------------------------------------------------------------------

	private static void tooltips() {
		// Item tooltips are added before the block ones.
		itemTooltips();
		// Lines shared by several lamps.
		String placed = "Points _level_, away from you or out of a wall.";
		String dims = "_Dims_; a full signal turns it off.";
		String aim = "When R-click is held on Pan or Tilt";
		String dye = "When R-clicked with Dye";

		// Gives block.lightworks.searchlight.tooltip.summary, then condition1/behaviour1 for
		// placing, condition2/behaviour2 for redstone, control1/action1 for aiming and
		// control2/action2 for dye.
		tooltip("searchlight",
			"A long, narrow _beam_, bright to _32 blocks_. Keeps working on contraptions and vehicles.",
			behaviour("When placed", placed),
			behaviour("When powered by Redstone", dims),
			action(aim, "_Aims_ it."),
			action(dye, "Colours the beam."));

		tooltip("floodlight",
			"A wide _cone_ that lights an area, bright to _12 blocks_.",
			behaviour("When placed", placed),
			behaviour("When powered by Redstone", dims),
			action(aim, "_Aims_ it."),
			action(dye, "Colours the beam."));

		tooltip("headlight",
			"A short, wide _beam_ for vehicles. On the move it lights only while _leading_.",
			behaviour("When placed", placed),
			behaviour("When powered by Redstone", "_Dims_, and keeps it lit _both ways_ on a vehicle."),
			action(aim, "_Aims_ it."),
			action(dye, "Colours the beam."));

		// Two behaviours and two actions, numbered 1 and 2 each, independently of one another.
		tooltip("pan_tilt_head",
			"Turns a _Searchlight_, _Floodlight_ or _Headlight_ placed on top.",
			behaviour("When rotated", "_Pans_ the light with the shaft."),
			behaviour("When powered by Redstone", "_Tilts_ it up 6\u00b0 per signal level."),
			action("When R-click is held on the box", "Sets a back-and-forth _sweep_."),
			action("When R-click is held on the light's Pan", "Points the head that way."));

		// Two behaviours and one action, so only control1 and action1 exist for this block.
		tooltip("rotating_beacon",
			"Two opposite _beams_ that turn with the shaft.",
			behaviour("When stopped", "Lights where its beams land."),
			behaviour("When powered by Redstone", dims),
			action(dye, "Colours the beams."));

		tooltip("warning_light",
			"An _amber_ lamp that blinks, pulses, flashes or strobes.",
			behaviour("When powered by Redstone", dims),
			action("When R-click is held on the box",
				"Picks the _pattern_; the lower row runs _only at night_."),
			action(dye, "Changes its colour."));

		tooltip("tail_light",
			"A red lamp that _brightens_ when its vehicle slows.",
			behaviour("When powered by Redstone", dims),
			action(dye, "Changes its colour."));

		// One behaviour and one action: condition1/behaviour1 and control1/action1.
		tooltip("beam_sensor",
			"Gives a _redstone signal_ while a Lightworks beam hits its lens.",
			behaviour("When lit", "_Stronger_ for brighter beams. Powers its mount like a lever."),
			action(dye, "Senses only that _colour_."));

		tooltip("edge_light",
			"A low _marker_ for runway and platform edges, cheap by the hundred.",
			behaviour("When powered by Redstone", dims),
			action(dye, "Changes its colour."));
	}

	private static void itemTooltips() {
		// Keys go under item.lightworks.flashlight.tooltip; the action comes first here, but the
		// separate counters still give control1/action1, condition1/behaviour1 and
		// condition2/behaviour2.
		itemTooltip("flashlight",
			"A hand lamp with a narrow _beam_, bright to _20 blocks_.",
			action("When R-clicked", "Switches it _on_ or _off_."),
			behaviour("When crafted with a dye", "Colours the beam. _Wash_ it to undo."),
			behaviour("When crafted with goggles or a diving helmet",
				"Fits it as a _headlamp_. Craft the headgear alone to take it off."));
	}

	// -- Plumbing ---------------------------------------------------------------------

	/** Something the lamp does on its own: a condition and a behaviour line. */
	private static Line behaviour(String condition, String text) {
		// false marks a behaviour line for tooltipFor().
		return new Line(false, condition, text);
	}

	/** Something the player does to the lamp: a control and an action line. */
	private static Line action(String control, String text) {
		// true marks an action line, counted apart from behaviours.
		return new Line(true, control, text);
	}

	/**
	 * The block id is placed in block.lightworks.<id>.tooltip before numbering.
	 */
	private static void tooltip(String block, String summary, Line... lines) {
		tooltipFor("block.lightworks." + block + ".tooltip", summary, lines);
	}

	private static void itemTooltip(String item, String summary, Line... lines) {
		tooltipFor("item.lightworks." + item + ".tooltip", summary, lines);
	}

	/**
	 * Counters start at 0 and are raised before use, so numbering starts at 1; with no lines only
	 * the summary key is added.
	 */
	private static void tooltipFor(String key, String summary, Line... lines) {
		add(key + ".summary", summary);
		int behaviours = 0;
		int actions = 0;
		for (Line line : lines) {
			// The continue keeps an action line from also being counted as a behaviour.
			if (line.action()) {
				actions++;
				add(key + ".control" + actions, line.condition());
				add(key + ".action" + actions, line.text());
				continue;
			}

			behaviours++;
			add(key + ".condition" + behaviours, line.condition());
			add(key + ".behaviour" + behaviours, line.text());
		}
	}

	private static void add(String key, String text) {
		// Keys here are full lang keys, not built from registry names.
		Lightworks.REGISTRATE.addRawLang(key, text);
	}

	/**
	 * For behaviours the condition field holds the condition text; for actions it holds the
	 * control text.
	 */
	private record Line(boolean action, String condition, String text) {
	}

}
