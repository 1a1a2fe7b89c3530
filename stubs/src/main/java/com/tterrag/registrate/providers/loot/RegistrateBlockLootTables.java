// Stand-in for Registrate's RegistrateBlockLootTables (com.tterrag.registrate.providers.loot), for building and running Lightworks without the game.
package com.tterrag.registrate.providers.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Block loot tables, written to data/<namespace>/loot_table/blocks/<name>.json. */
public class RegistrateBlockLootTables implements DataProvider {
    private final PackOutput.PathProvider paths;
    private final Map<ResourceLocation, JsonObject> tables = new LinkedHashMap<>();

    public RegistrateBlockLootTables(PackOutput output) {
        this.paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_table");
    }

    /** One pool that drops the block's item when the block survives the explosion that broke it. */
    public void dropSelf(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block).withPrefix("blocks/");
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", BuiltInRegistries.ITEM.getKey(block.asItem()).toString());
        JsonObject survives = new JsonObject();
        survives.addProperty("condition", "minecraft:survives_explosion");
        JsonObject pool = new JsonObject();
        pool.addProperty("bonus_rolls", 0.0);
        pool.add("conditions", array(survives));
        pool.add("entries", array(entry));
        pool.addProperty("rolls", 1.0);
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", array(pool));
        table.addProperty("random_sequence", id.toString());
        tables.put(id, table);
    }

    private static JsonArray array(JsonObject element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /**
     * Here this class writes its own tables as a data provider; in Registrate it is a loot
     * sub-provider whose tables the loot table provider writes.
     */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        tables.forEach((id, table) -> writes.add(DataProvider.saveStable(cache, table, paths.json(id))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Block loot tables";
    }
}
