// Stand-in for Registrate's ProviderType (com.tterrag.registrate.providers), for building and running Lightworks without the game.
package com.tterrag.registrate.providers;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.loot.RegistrateBlockLootTables;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** A kind of data a registrate generates, with the provider that writes it; client kinds go to the resource pack. */
public final class ProviderType<T extends DataProvider> {
    private static final List<ProviderType<?>> ALL = new ArrayList<>();

    public static final ProviderType<RegistrateBlockstateProvider> BLOCKSTATE = new ProviderType<>(true, RegistrateBlockstateProvider::new);
    /**
     * This factory ignores both arguments and gives a provider that writes nothing, unlike
     * Registrate's item model provider, which writes the models its generators describe.
     */
    public static final ProviderType<RegistrateItemModelProvider> ITEM_MODEL = new ProviderType<>(true, (r, out) -> new RegistrateItemModelProvider());
    public static final ProviderType<RegistrateLangProvider> LANG = new ProviderType<>(true, RegistrateLangProvider::new);
    public static final ProviderType<RegistrateRecipeProvider> RECIPE = new ProviderType<>(false, (r, out) -> new RegistrateRecipeProvider(out));
    /**
     * Here LOOT is the block loot tables alone; in Registrate it is a loot table provider covering
     * several loot types, of which block loot is one.
     */
    public static final ProviderType<RegistrateBlockLootTables> LOOT = new ProviderType<>(false, (r, out) -> new RegistrateBlockLootTables(out));
    public static final ProviderType<RegistrateTagsProvider<Block>> BLOCK_TAGS =
            new ProviderType<>(false, (r, out) -> new RegistrateTagsProvider<>(out, BuiltInRegistries.BLOCK, "block"));
    public static final ProviderType<RegistrateTagsProvider<Item>> ITEM_TAGS =
            new ProviderType<>(false, (r, out) -> new RegistrateTagsProvider<>(out, BuiltInRegistries.ITEM, "item"));

    private final boolean client;
    private final BiFunction<AbstractRegistrate<?>, PackOutput, T> factory;

    private ProviderType(boolean client, BiFunction<AbstractRegistrate<?>, PackOutput, T> factory) {
        this.client = client;
        this.factory = factory;
        ALL.add(this);
    }

    public static List<ProviderType<?>> all() {
        return ALL;
    }

    public boolean isClient() {
        return client;
    }

    public T create(AbstractRegistrate<?> registrate, PackOutput output) {
        return factory.apply(registrate, output);
    }
}
