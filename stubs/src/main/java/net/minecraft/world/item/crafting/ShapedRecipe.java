// Stand-in for Minecraft's ShapedRecipe (net.minecraft.world.item.crafting), for building and running Lightworks without the game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A recipe with a pattern of ingredients, found anywhere in the grid and mirrored left to right too. */
public class ShapedRecipe implements CraftingRecipe {
    private final CraftingBookCategory category;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    /** @param ingredients the pattern row by row, {@link Ingredient#EMPTY} for a blank */
    public ShapedRecipe(CraftingBookCategory category, int width, int height,
                        NonNullList<Ingredient> ingredients, ItemStack result) {
        this.category = category;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        for (int dx = 0; dx + width <= input.width(); dx++) {
            for (int dy = 0; dy + height <= input.height(); dy++) {
                if (matches(input, dx, dy, false) || matches(input, dx, dy, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Every grid slot against the pattern placed at (dx, dy); slots outside the pattern must be empty.
    private boolean matches(CraftingInput input, int dx, int dy, boolean mirrored) {
        for (int column = 0; column < input.width(); column++) {
            for (int row = 0; row < input.height(); row++) {
                int x = column - dx;
                int y = row - dy;
                Ingredient wanted = Ingredient.EMPTY;
                if (x >= 0 && y >= 0 && x < width && y < height) {
                    wanted = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                }
                if (!wanted.test(input.getItem(column, row))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width >= this.width && height >= this.height;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    /** Reads a recipe file: "pattern" rows, a "key" from symbols to ingredients, and the "result". */
    static ShapedRecipe read(JsonObject json) {
        Map<Character, Ingredient> key = new HashMap<>();
        // Only the first character of each key is used, and key symbols the pattern never uses are
        // accepted; Minecraft rejects both.
        json.getAsJsonObject("key").entrySet().forEach(e -> key.put(e.getKey().charAt(0), Ingredient.read(e.getValue())));
        List<String> rows = new ArrayList<>();
        json.getAsJsonArray("pattern").forEach(row -> rows.add(row.getAsString()));
        // Rows may differ in length here, shorter ones padded with empty slots up to the longest;
        // Minecraft rejects a pattern whose rows are not all the same width, and it also cuts away
        // blank edge rows and columns, which this reader keeps.
        int width = rows.stream().mapToInt(String::length).max().orElse(0);
        NonNullList<Ingredient> ingredients = NonNullList.withSize(width * rows.size(), Ingredient.EMPTY);
        for (int y = 0; y < rows.size(); y++) {
            for (int x = 0; x < rows.get(y).length(); x++) {
                char symbol = rows.get(y).charAt(x);
                if (symbol != ' ') {
                    Ingredient ingredient = key.get(symbol);
                    if (ingredient == null) {
                        throw new IllegalArgumentException("Pattern symbol '" + symbol + "' is not in the key");
                    }
                    ingredients.set(x + y * width, ingredient);
                }
            }
        }
        return new ShapedRecipe(CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc"),
                width, rows.size(), ingredients, readResult(json.getAsJsonObject("result")));
    }

    /** A recipe result: {"id": item, "count": n}. */
    static ItemStack readResult(JsonObject json) {
        // Takes the result item from "item" when "id" is absent, which Minecraft's result codec
        // does not.
        String id = json.get(json.has("id") ? "id" : "item").getAsString();
        Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
        return new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }
}
