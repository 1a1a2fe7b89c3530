// Stand-in for Minecraft's DyeItem (net.minecraft.world.item), for building and running Lightworks without the game.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class DyeItem extends Item {
    private static final Map<DyeColor, DyeItem> BY_COLOR = new EnumMap<>(DyeColor.class);

    static {
        // The sixteen vanilla dyes, registered as minecraft:<colour>_dye.
        for (DyeColor colour : DyeColor.values()) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(colour.getName() + "_dye"),
                    new DyeItem(colour, new Item.Properties()));
        }
    }

    private final DyeColor dyeColor;

    public DyeItem(DyeColor dyeColor, Properties properties) {
        super(properties);
        this.dyeColor = dyeColor;
        // Keeps the first item of a colour; the game's constructor puts each new one, so the last
        // wins.
        BY_COLOR.putIfAbsent(dyeColor, this);
    }

    public DyeColor getDyeColor() {
        return dyeColor;
    }

    public static DyeItem byColor(DyeColor colour) {
        return BY_COLOR.get(colour);
    }
}
