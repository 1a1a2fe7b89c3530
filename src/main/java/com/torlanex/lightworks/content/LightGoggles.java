package com.torlanex.lightworks.content;

import com.torlanex.lightworks.LightworksConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Writing a lamp's readout into a tooltip: a header, labelled readings and hints.
 */
public final class LightGoggles {

    private static final String INDENT = "    ";

    private LightGoggles() {}

    /** The header line: the name in white, indented. */
    public static void title(List<Component> tooltip, Component name) {
        tooltip.add(Component.literal(INDENT).append(name.copy().withStyle(ChatFormatting.WHITE)));
    }

    /**
     * One reading of the lamp: a grey name ahead of the value it takes, so the goggles read as data
     * rather than prose.
     */
    public static void line(List<Component> tooltip, String key, ChatFormatting colour, Object... args) {
        // One space deeper than the title. The grey label reads key + ".label", and the coloured
        // value reads key with args.
        tooltip.add(Component.literal(INDENT + " ")
                .append(Component.translatable("lightworks.goggles." + key + ".label")
                        .withStyle(ChatFormatting.GRAY))
                .append(Component.literal(" "))
                .append(Component.translatable("lightworks.goggles." + key, args).withStyle(colour)));
    }

    /**
     * An instruction rather than a reading of the lamp, in dark grey.
     */
    public static void hint(List<Component> tooltip, String key) {
        tooltip.add(Component.literal(INDENT + " ")
                .append(Component.translatable("lightworks.goggles.hint." + key).withStyle(ChatFormatting.DARK_GRAY)));
    }

    /**
     * The brightness line, written only when a lit lamp is short of full; an unlit lamp instead
     * says which redstone state turns it off.
     */
    public static void brightness(List<Component> tooltip, LightState state) {
        if (state.on()) {
            // A lamp at full 15 writes no brightness line at all.
            if (state.brightness() < 15) {
                line(tooltip, "brightness", ChatFormatting.GOLD, state.brightness());
            }
        } else if (LightworksConfig.invertRedstone()) {
            line(tooltip, "off_unpowered", ChatFormatting.DARK_RED);
        } else {
            line(tooltip, "off_powered", ChatFormatting.DARK_RED);
        }
    }
}
