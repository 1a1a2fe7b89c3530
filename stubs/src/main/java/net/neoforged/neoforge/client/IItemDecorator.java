// Stand-in for NeoForge's IItemDecorator (net.neoforged.neoforge.client), for building and running Lightworks without the game.
package net.neoforged.neoforge.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/** Draws over an item in a slot, after the item and its count. */
@FunctionalInterface
public interface IItemDecorator {

    /** Returns whether the render state was changed and needs resetting. */
    boolean render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset);
}
