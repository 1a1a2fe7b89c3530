// Stand-in for Minecraft's ShapedRecipeBuilder (net.minecraft.data.recipes), for building and running Lightworks without the game.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** Builds a shaped crafting recipe's data file: rows of symbols, what each symbol stands for, the result. */
public class ShapedRecipeBuilder {
    private final RecipeCategory category;
    private final ItemLike result;
    private final int count;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, JsonObject> key = new LinkedHashMap<>();
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    private ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result;
        this.count = count;
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(category, result, count);
    }

    public ShapedRecipeBuilder pattern(String row) {
        if (!rows.isEmpty() && row.length() != rows.get(0).length()) {
            throw new IllegalArgumentException("Pattern must be the same width on every line!");
        }
        rows.add(row);
        return this;
    }

    public ShapedRecipeBuilder define(char symbol, TagKey<Item> tag) {
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty("tag", tag.location().toString());
        return define(symbol, ingredient);
    }

    public ShapedRecipeBuilder define(char symbol, ItemLike item) {
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty("item", BuiltInRegistries.ITEM.getKey(item.asItem()).toString());
        return define(symbol, ingredient);
    }

    private ShapedRecipeBuilder define(char symbol, JsonObject ingredient) {
        // A blank symbol and a symbol defined twice both throw this one message here, whereas
        // Minecraft's builder gives each case its own message.
        if (symbol == ' ' || key.putIfAbsent(symbol, ingredient) != null) {
            throw new IllegalArgumentException("Symbol '" + symbol + "' is reserved or already defined");
        }
        return this;
    }

    /** The advancement condition that unlocks the recipe in the book. */
    public ShapedRecipeBuilder unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    /** Saves under the result item's own id, after checking each symbol is both used and defined. */
    public void save(RecipeOutput output) {
        // Unlike Minecraft's builder, this one has no save overload that takes an explicit id, so
        // the id is always the result item's registry id.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(result.asItem());
        Set<Character> used = new LinkedHashSet<>();
        rows.forEach(row -> row.chars().filter(c -> c != ' ').forEach(c -> used.add((char) c)));
        if (!used.equals(key.keySet()) || criteria.isEmpty()) {
            throw new IllegalStateException("Recipe " + id + ": symbols used " + used + ", defined " + key.keySet()
                    + (criteria.isEmpty() ? ", no way of unlocking it" : ""));
        }
        JsonObject keys = new JsonObject();
        key.forEach((symbol, ingredient) -> keys.add(String.valueOf(symbol), ingredient));
        JsonArray pattern = new JsonArray();
        rows.forEach(pattern::add);
        JsonObject resultJson = new JsonObject();
        resultJson.addProperty("count", count);
        resultJson.addProperty("id", id.toString());
        // This builder has no group method, so the JSON never has a group field. The recipe also
        // reaches the output as hand-built JSON, whereas Minecraft's builder hands on a recipe
        // object.
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shaped");
        json.addProperty("category", category.craftingCategory);
        json.add("key", keys);
        json.add("pattern", pattern);
        json.add("result", resultJson);
        output.accept(id, json, unlockAdvancement(id));
    }

    /** The advancement that unlocks the recipe once any of its criteria, or the recipe itself, is met; its reward is the recipe. */
    private RecipeOutput.Advancement unlockAdvancement(ResourceLocation id) {
        JsonObject criteriaJson = new JsonObject();
        JsonObject hasRecipe = new JsonObject();
        JsonObject recipeCondition = new JsonObject();
        recipeCondition.addProperty("recipe", id.toString());
        hasRecipe.add("conditions", recipeCondition);
        hasRecipe.addProperty("trigger", "minecraft:recipe_unlocked");
        criteriaJson.add("has_the_recipe", hasRecipe);
        JsonArray any = new JsonArray();
        any.add("has_the_recipe");
        criteria.forEach((name, criterion) -> {
            criteriaJson.add(name, criterion.serializeToJson());
            any.add(name);
        });
        JsonArray requirements = new JsonArray();
        requirements.add(any);
        JsonArray recipes = new JsonArray();
        recipes.add(id.toString());
        JsonObject rewards = new JsonObject();
        rewards.add("recipes", recipes);
        JsonObject json = new JsonObject();
        json.addProperty("parent", "minecraft:recipes/root");
        json.add("criteria", criteriaJson);
        json.add("requirements", requirements);
        json.add("rewards", rewards);
        return new RecipeOutput.Advancement(id.withPrefix("recipes/" + category.folderName + "/"), json);
    }
}
