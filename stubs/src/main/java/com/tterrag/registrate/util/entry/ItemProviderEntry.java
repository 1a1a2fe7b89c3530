// Stand-in for Registrate's ItemProviderEntry (com.tterrag.registrate.util.entry), for building and running Lightworks without the game.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** An entry that stands for an item: the item itself, or a block's item. */
public class ItemProviderEntry<R extends ItemLike, T extends R> extends RegistryEntry<R, T> implements ItemLike {
    public ItemProviderEntry(ResourceKey<R> key) {
        super(key);
    }

    @Override
    public Item asItem() {
        return get().asItem();
    }

    public ItemStack asStack() {
        return new ItemStack(this);
    }

    public boolean isIn(ItemStack stack) {
        return stack.is(asItem());
    }
}
