// Stand-in for Catnip's FontHelper (net.createmod.catnip.lang), for building and running Lightworks without the game.
package net.createmod.catnip.lang;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Text helpers for tooltips: word wrapping and {@code _highlighted_} words. */
public final class FontHelper {

    private FontHelper() {}

    /** The plain colour and the colour of {@code _highlighted_} words. */
    public record Palette(ChatFormatting primary, ChatFormatting highlight) {
        public static final Palette STANDARD_CREATE = new Palette(ChatFormatting.GRAY, ChatFormatting.GOLD);
    }

    /**
     * Wraps {@code text} at {@code width} characters, each line starting with {@code indent}; text
     * between underscores gets the highlight colour.
     */
    public static List<Component> cutTextComponent(String text, Palette palette, int width, String indent) {
        List<Component> lines = new ArrayList<>();
        MutableComponent line = null;
        int length = 0;
        boolean highlighted = false;
        for (String word : text.split(" ")) {
            int visible = word.replace("_", "").length();
            if (line != null && length + 1 + visible > width) {
                lines.add(line);
                line = null;
            }
            if (line == null) {
                line = Component.literal(indent);
                length = 0;
            } else {
                line.append(Component.literal(" "));
                length++;
            }
            String[] parts = word.split("_", -1);
            for (int i = 0; i < parts.length; i++) {
                if (i > 0)
                    highlighted = !highlighted;
                if (!parts[i].isEmpty())
                    line.append(Component.literal(parts[i]).withStyle(highlighted ? palette.highlight() : palette.primary()));
            }
            length += visible;
        }
        if (line != null)
            lines.add(line);
        return lines;
    }
}
