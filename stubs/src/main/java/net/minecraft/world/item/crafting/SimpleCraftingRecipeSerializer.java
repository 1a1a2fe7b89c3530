// Stand-in for Minecraft's SimpleCraftingRecipeSerializer (net.minecraft.world.item.crafting), for building and running Lightworks without the game.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

/** The serializer of a special recipe: its data file holds nothing but the crafting book category. */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final MapCodec<T> codec;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.codec = MapCodec.of(
                (recipe, json) -> json.addProperty("category", recipe.category().getSerializedName()),
                json -> factory.create(CraftingBookCategory.byName(
                        json.has("category") ? json.get("category").getAsString() : "misc")));
    }

    @Override
    public MapCodec<T> codec() {
        return codec;
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
