// Stand-in for Minecraft's ShapelessRecipe (net.minecraft.world.item.crafting), for building and running Lightworks without the game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A recipe whose ingredients may lie anywhere in the grid, each taken by one stack. */
public class ShapelessRecipe implements CraftingRecipe {
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result,
                           NonNullList<Ingredient> ingredients) {
        // The group argument is dropped; Minecraft's ShapelessRecipe keeps it and returns it from
        // getGroup.
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack stack : input.items()) {
            if (!stack.isEmpty()) {
                stacks.add(stack);
            }
        }
        return stacks.size() == ingredients.size() && assign(0, stacks, new boolean[stacks.size()]);
    }

    // Can ingredients from index on each take a different unused stack?
    private boolean assign(int index, List<ItemStack> stacks, boolean[] used) {
        if (index == ingredients.size()) {
            return true;
        }
        for (int i = 0; i < stacks.size(); i++) {
            if (!used[i] && ingredients.get(index).test(stacks.get(i))) {
                used[i] = true;
                if (assign(index + 1, stacks, used)) {
                    return true;
                }
                used[i] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    /** Reads a recipe file: a list of "ingredients" and the "result". */
    static ShapelessRecipe read(JsonObject json) {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        // The ingredient count is not bounded here, so an empty list or more than nine entries is
        // read without error, where Minecraft's reader rejects both.
        json.getAsJsonArray("ingredients").forEach(ingredient -> ingredients.add(Ingredient.read(ingredient)));
        return new ShapelessRecipe(json.has("group") ? json.get("group").getAsString() : "",
                CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc"),
                ShapedRecipe.readResult(json.getAsJsonObject("result")), ingredients);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SHAPELESS_RECIPE;
    }
}
