// Stand-in for Create's TooltipModifier (com.simibubi.create.foundation.item), for building and running Lightworks without the game.
package com.simibubi.create.foundation.item;

import com.simibubi.create.api.registry.SimpleRegistry;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Adds lines to an item's tooltip. Registrate puts one in {@link #REGISTRY} for each item it
 * registers; Create's tooltip listener applies it.
 */
@FunctionalInterface
public interface TooltipModifier {

    SimpleRegistry<Item, TooltipModifier> REGISTRY = SimpleRegistry.create();

    TooltipModifier EMPTY = context -> {};

    void modify(ItemTooltipEvent context);

    default TooltipModifier andThen(TooltipModifier after) {
        if (after == EMPTY)
            return this;
        return context -> {
            modify(context);
            after.modify(context);
        };
    }

    static TooltipModifier mapNull(@Nullable TooltipModifier modifier) {
        return modifier == null ? EMPTY : modifier;
    }

    /** Create's tooltip listener: applies the modifier registered for the stack's item. */
    static void onItemTooltip(ItemTooltipEvent event) {
        TooltipModifier modifier = REGISTRY.get(event.getItemStack().getItem());
        if (modifier != null)
            modifier.modify(event);
    }
}
