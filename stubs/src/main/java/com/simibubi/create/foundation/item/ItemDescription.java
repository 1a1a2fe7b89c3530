// Stand-in for Create's ItemDescription (com.simibubi.create.foundation.item), for building and running Lightworks without the game.
package com.simibubi.create.foundation.item;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * An item's description, built from the lang keys under {@code <description id>.tooltip}: a
 * {@code .summary}, then {@code .condition<n>}/{@code .behaviour<n>} and {@code .control<n>}/{@code .action<n>}
 * pairs counted from 1.
 */
public record ItemDescription(List<Component> lines) {

    private static final int WIDTH = 40;

    public static ItemDescription create(Item item, FontHelper.Palette palette) {
        String key = item.getDescriptionId() + ".tooltip";
        Language language = Language.getInstance();
        if (!language.has(key + ".summary"))
            return null;
        List<Component> lines = new ArrayList<>(
            FontHelper.cutTextComponent(language.getOrDefault(key + ".summary"), palette, WIDTH, ""));
        pairs(lines, language, key + ".condition", key + ".behaviour", palette);
        pairs(lines, language, key + ".control", key + ".action", palette);
        return new ItemDescription(lines);
    }

    private static void pairs(List<Component> lines, Language language, String first, String second,
        FontHelper.Palette palette) {
        for (int i = 1; language.has(first + i); i++) {
            lines.add(Component.empty());
            lines.add(Component.literal(language.getOrDefault(first + i)).withStyle(palette.primary()));
            lines.addAll(FontHelper.cutTextComponent(language.getOrDefault(second + i, ""), palette, WIDTH, " "));
        }
    }

    /** Adds the description of the modified item below the tooltip's first line (the name). */
    public static class Modifier implements TooltipModifier {

        private final Item item;
        private final FontHelper.Palette palette;

        public Modifier(Item item, FontHelper.Palette palette) {
            this.item = item;
            this.palette = palette;
        }

        @Override
        public void modify(ItemTooltipEvent context) {
            ItemDescription description = create(item, palette);
            if (description == null)
                return;
            List<Component> tooltip = context.getToolTip();
            tooltip.addAll(Math.min(1, tooltip.size()), description.lines());
        }
    }
}
