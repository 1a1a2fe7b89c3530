// Stand-in for Minecraft's Style (net.minecraft.network.chat), for building and running Lightworks without the game.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A text colour (0xRRGGBB or null) and a bold flag. */
public record Style(Integer color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, bold);
    }

    public Style withBold(boolean bold) {
        return new Style(color, bold);
    }

    public Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.BOLD ? withBold(true) : format.isColor() ? withColor(format.getColor()) : this;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isEmpty() {
        return color == null && !bold;
    }
}
