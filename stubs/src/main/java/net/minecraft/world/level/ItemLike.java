// Stand-in for Minecraft's ItemLike (net.minecraft.world.level), for building and running Lightworks without the game.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
