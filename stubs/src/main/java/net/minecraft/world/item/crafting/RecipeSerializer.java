// Stand-in for Minecraft's RecipeSerializer (net.minecraft.world.item.crafting), for building and running Lightworks without the game.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Reads a recipe of one type from the fields of its data file. */
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", ShapedRecipe::read);
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", ShapelessRecipe::read);

    MapCodec<T> codec();

    private static <T extends Recipe<?>> RecipeSerializer<T> register(String name, java.util.function.Function<com.google.gson.JsonObject, T> read) {
        MapCodec<T> codec = MapCodec.of((recipe, json) -> {
            throw new UnsupportedOperationException(name + " recipes are only read here");
        }, read::apply);
        RecipeSerializer<T> serializer = () -> codec;
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ResourceLocation.withDefaultNamespace(name), serializer);
    }
}
