// Stand-in for Minecraft's ItemColor (net.minecraft.client.color.item), for building and running Lightworks without the game.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** The tint of an item's model layers, by tint index, as ARGB. */
@FunctionalInterface
public interface ItemColor {

    int getColor(ItemStack stack, int tintIndex);
}
