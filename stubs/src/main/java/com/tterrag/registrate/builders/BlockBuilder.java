// Stand-in for Registrate's BlockBuilder (com.tterrag.registrate.builders), for building and running Lightworks without the game.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.loot.RegistrateBlockLootTables;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Builds one block: its properties, registration callbacks, item, and its data (blockstate, lang, loot, tags). */
public class BlockBuilder<T extends Block, P> {
    private final AbstractRegistrate<?> owner;
    private final String name;
    private final NonNullFunction<BlockBehaviour.Properties, T> factory;
    private final BlockEntry<T> entry;
    private final List<NonNullConsumer<? super T>> callbacks = new ArrayList<>();
    private final Set<TagKey<Block>> tags = new LinkedHashSet<>();
    private NonNullSupplier<BlockBehaviour.Properties> initialProperties = BlockBehaviour.Properties::of;
    private NonNullUnaryOperator<BlockBehaviour.Properties> properties = p -> p;

    public BlockBuilder(AbstractRegistrate<?> owner, String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
        // Only a loot default is set below; Registrate's BlockBuilder by default also generates a
        // simple blockstate and a lang entry from the block's name, which this stub leaves until
        // blockstate or lang is called.
        this.entry = new BlockEntry<>(ResourceKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(owner.getModid(), name)));
        // By default a block drops itself.
        owner.setDataGenerator(entry, ProviderType.LOOT, tables -> tables.dropSelf(entry.get()));
    }

    /** Starts from a copy of another block's properties, read when this block is made. */
    public BlockBuilder<T, P> initialProperties(NonNullSupplier<? extends Block> block) {
        initialProperties = () -> BlockBehaviour.Properties.ofFullCopy(block.get());
        return this;
    }

    public BlockBuilder<T, P> properties(NonNullUnaryOperator<BlockBehaviour.Properties> func) {
        NonNullUnaryOperator<BlockBehaviour.Properties> before = properties;
        properties = p -> func.apply(before.apply(p));
        return this;
    }

    public BlockBuilder<T, P> onRegister(NonNullConsumer<? super T> callback) {
        callbacks.add(callback);
        return this;
    }

    public BlockBuilder<T, P> blockstate(NonNullBiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> generator) {
        owner.setDataGenerator(entry, ProviderType.BLOCKSTATE, p -> generator.accept(new DataGenContext<>(entry, entry.getId()), p));
        return this;
    }

    public BlockBuilder<T, P> lang(String translated) {
        owner.setDataGenerator(entry, ProviderType.LANG, p -> p.add(entry.getId().toLanguageKey("block"), translated));
        return this;
    }

    public BlockBuilder<T, P> loot(NonNullBiConsumer<RegistrateBlockLootTables, T> generator) {
        owner.setDataGenerator(entry, ProviderType.LOOT, tables -> generator.accept(tables, entry.get()));
        return this;
    }

    @SafeVarargs
    public final BlockBuilder<T, P> tag(TagKey<Block>... tags) {
        this.tags.addAll(Arrays.asList(tags));
        owner.setDataGenerator(entry, ProviderType.BLOCK_TAGS, p -> this.tags.forEach(tag -> p.addTag(tag).add(entry.get())));
        return this;
    }

    /** The block's item, a BlockItem of the same name. */
    public ItemBuilder<BlockItem, BlockBuilder<T, P>> item() {
        return new ItemBuilder<>(owner, this, name, p -> new BlockItem(entry.get(), p));
    }

    public BlockEntry<T> register() {
        owner.register(Registries.BLOCK, name, () -> factory.apply(properties.apply(initialProperties.get())), callbacks);
        return entry;
    }
}
