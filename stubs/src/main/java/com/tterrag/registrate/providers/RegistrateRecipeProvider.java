// Stand-in for Registrate's RegistrateRecipeProvider (com.tterrag.registrate.providers), for building and running Lightworks without the game.
package com.tterrag.registrate.providers;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Collects the recipes the generators save and writes data/<namespace>/recipe/<path>.json, with
 * their advancements under advancement/; an id saved twice is an error.
 */
public class RegistrateRecipeProvider implements DataProvider, RecipeOutput {
    private final PackOutput.PathProvider recipePaths;
    private final PackOutput.PathProvider advancementPaths;
    private final Map<ResourceLocation, JsonObject> recipes = new LinkedHashMap<>();
    private final List<Advancement> advancements = new ArrayList<>();

    public RegistrateRecipeProvider(PackOutput output) {
        this.recipePaths = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        this.advancementPaths = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
    }

    @Override
    public void accept(ResourceLocation id, JsonObject recipe, @Nullable Advancement advancement) {
        if (recipes.putIfAbsent(id, recipe) != null) {
            throw new IllegalStateException("Duplicate recipe " + id);
        }
        if (advancement != null) {
            advancements.add(advancement);
        }
    }

    /**
     * Registrate's recipe provider builds on vanilla's RecipeProvider and makes its recipes inside
     * buildRecipes when it runs, while this stub only writes what accept was given before run.
     */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        recipes.forEach((id, recipe) -> writes.add(DataProvider.saveStable(cache, recipe, recipePaths.json(id))));
        advancements.forEach(advancement -> writes.add(DataProvider.saveStable(cache, advancement.json(), advancementPaths.json(advancement.id()))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Recipes";
    }
}
