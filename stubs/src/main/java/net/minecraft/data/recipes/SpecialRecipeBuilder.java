// Stand-in for Minecraft's SpecialRecipeBuilder (net.minecraft.data.recipes), for building and running Lightworks without the game.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Recipe;

/** A recipe whose serializer does the work: its data file names the serializer and the book category. */
public class SpecialRecipeBuilder {
    private final Function<CraftingBookCategory, Recipe<?>> factory;

    private SpecialRecipeBuilder(Function<CraftingBookCategory, Recipe<?>> factory) {
        this.factory = factory;
    }

    public static SpecialRecipeBuilder special(Function<CraftingBookCategory, Recipe<?>> factory) {
        return new SpecialRecipeBuilder(factory);
    }

    public void save(RecipeOutput output, ResourceLocation id) {
        CraftingBookCategory category = CraftingBookCategory.MISC;
        JsonObject json = new JsonObject();
        json.addProperty("type", BuiltInRegistries.RECIPE_SERIALIZER.getKey(factory.apply(category).getSerializer()).toString());
        json.addProperty("category", category.getSerializedName());
        output.accept(id, json, null);
    }
}
