// Stand-in for Registrate's ItemBuilder (com.tterrag.registrate.builders), for building and running Lightworks without the game.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Builds one item: its properties and its data (model, lang). */
public class ItemBuilder<T extends Item, P> {
    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final String name;
    private final NonNullFunction<Item.Properties, T> factory;
    private final ItemEntry<T> entry;
    private NonNullUnaryOperator<Item.Properties> properties = p -> p;

    public ItemBuilder(AbstractRegistrate<?> owner, P parent, String name, NonNullFunction<Item.Properties, T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.factory = factory;
        // Unlike Registrate's ItemBuilder, which by default generates an item model and a lang
        // entry from the name, this stub sets no data for the item until model or lang is called.
        this.entry = new ItemEntry<>(ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(owner.getModid(), name)));
    }

    public ItemBuilder<T, P> properties(NonNullUnaryOperator<Item.Properties> func) {
        NonNullUnaryOperator<Item.Properties> before = properties;
        properties = p -> func.apply(before.apply(p));
        return this;
    }

    public ItemBuilder<T, P> lang(String translated) {
        owner.setDataGenerator(entry, ProviderType.LANG, p -> p.add(entry.getId().toLanguageKey("item"), translated));
        return this;
    }

    public ItemBuilder<T, P> model(NonNullBiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> generator) {
        owner.setDataGenerator(entry, ProviderType.ITEM_MODEL, p -> generator.accept(new DataGenContext<>(entry, entry.getId()), p));
        return this;
    }

    public ItemEntry<T> register() {
        owner.register(Registries.ITEM, name, () -> factory.apply(properties.apply(new Item.Properties())), List.of());
        return entry;
    }

    public P build() {
        register();
        return parent;
    }
}
