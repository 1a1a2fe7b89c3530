// Stand-in for Minecraft's RecipeOutput (net.minecraft.data.recipes), for building and running Lightworks without the game.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Where recipe builders put each finished recipe, as the JSON of its data file, with the advancement that unlocks it. */
public interface RecipeOutput {
    void accept(ResourceLocation id, JsonObject recipe, @Nullable Advancement advancement);

    /** An advancement file: its id and its JSON. */
    record Advancement(ResourceLocation id, JsonObject json) {
    }
}
