// Stand-in for Minecraft's RecipeOutput (net.minecraft.data.recipes), for building and running Lightworks without the game.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** Where recipe builders put each finished recipe, as the JSON of its data file. */
public interface RecipeOutput {
    void accept(ResourceLocation id, JsonObject recipe);
}
