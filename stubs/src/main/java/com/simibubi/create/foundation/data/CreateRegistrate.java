// Stand-in for Create's CreateRegistrate (com.simibubi.create.foundation.data), for building and running Lightworks without the game.
package com.simibubi.create.foundation.data;

import com.simibubi.create.foundation.item.TooltipModifier;
import com.tterrag.registrate.AbstractRegistrate;

import java.util.function.Function;

import net.minecraft.world.item.Item;

/** Create's registrate: a plain one that also gives each registered item a tooltip modifier from its factory. */
public class CreateRegistrate extends AbstractRegistrate<CreateRegistrate> {
    private Function<Item, TooltipModifier> tooltipModifierFactory;

    protected CreateRegistrate(String modid) {
        super(modid);
    }

    public static CreateRegistrate create(String modid) {
        return new CreateRegistrate(modid);
    }

    public CreateRegistrate setTooltipModifierFactory(Function<Item, TooltipModifier> factory) {
        tooltipModifierFactory = factory;
        return this;
    }

    @Override
    protected void onItemRegistered(Item item) {
        if (tooltipModifierFactory != null) {
            TooltipModifier.REGISTRY.register(item, tooltipModifierFactory.apply(item));
        }
    }
}
