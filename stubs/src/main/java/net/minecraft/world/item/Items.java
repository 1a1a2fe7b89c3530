// Stand-in for Minecraft's Items (net.minecraft.world.item), for building and running Lightworks without the game.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla items the mod names: air and the dyes. */
public final class Items {
    /**
     * AIR here is a plain Item registered under minecraft:air and tied to no block, where
     * Minecraft registers an AirItem for the air block.
     */
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("air"),
            new Item(new Item.Properties()));
    public static final Item WHITE_DYE = DyeItem.byColor(DyeColor.WHITE);
    public static final Item ORANGE_DYE = DyeItem.byColor(DyeColor.ORANGE);
    public static final Item MAGENTA_DYE = DyeItem.byColor(DyeColor.MAGENTA);
    public static final Item LIGHT_BLUE_DYE = DyeItem.byColor(DyeColor.LIGHT_BLUE);
    public static final Item YELLOW_DYE = DyeItem.byColor(DyeColor.YELLOW);
    public static final Item LIME_DYE = DyeItem.byColor(DyeColor.LIME);
    public static final Item PINK_DYE = DyeItem.byColor(DyeColor.PINK);
    public static final Item GRAY_DYE = DyeItem.byColor(DyeColor.GRAY);
    public static final Item LIGHT_GRAY_DYE = DyeItem.byColor(DyeColor.LIGHT_GRAY);
    public static final Item CYAN_DYE = DyeItem.byColor(DyeColor.CYAN);
    public static final Item PURPLE_DYE = DyeItem.byColor(DyeColor.PURPLE);
    public static final Item BLUE_DYE = DyeItem.byColor(DyeColor.BLUE);
    public static final Item BROWN_DYE = DyeItem.byColor(DyeColor.BROWN);
    public static final Item GREEN_DYE = DyeItem.byColor(DyeColor.GREEN);
    public static final Item RED_DYE = DyeItem.byColor(DyeColor.RED);
    public static final Item BLACK_DYE = DyeItem.byColor(DyeColor.BLACK);

    private Items() {
    }
}
