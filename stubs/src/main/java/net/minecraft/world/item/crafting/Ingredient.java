// Stand-in for Minecraft's Ingredient (net.minecraft.world.item.crafting), for building and running Lightworks without the game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/** What a recipe slot takes: any of some items, or any item of a tag. The empty one takes an empty slot. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);

    private final List<ItemStack> stacks;
    @Nullable
    private final TagKey<Item> tag;

    private Ingredient(List<ItemStack> stacks, @Nullable TagKey<Item> tag) {
        this.stacks = stacks;
        this.tag = tag;
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).filter(s -> !s.isEmpty()).map(ItemStack::copy).toList(), null);
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    /** Any of the given ingredients. */
    static Ingredient merge(List<Ingredient> ingredients) {
        if (ingredients.size() == 1) {
            return ingredients.get(0);
        }
        List<ItemStack> stacks = new ArrayList<>();
        for (Ingredient ingredient : ingredients) {
            stacks.addAll(Arrays.asList(ingredient.getItems()));
        }
        return new Ingredient(List.copyOf(stacks), null);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (isEmpty()) {
            return stack.isEmpty();
        }
        if (tag != null) {
            return !stack.isEmpty() && stack.is(tag);
        }
        for (ItemStack option : stacks) {
            if (stack.is(option.getItem())) {
                return true;
            }
        }
        return false;
    }

    /** The stacks this ingredient shows: its items, or the items the tag holds now. */
    public ItemStack[] getItems() {
        // Builds a new array on each call, so a tag's items follow the registry as it is now;
        // Minecraft's Ingredient works this array out once and keeps it.
        if (tag == null) {
            return stacks.toArray(ItemStack[]::new);
        }
        List<ItemStack> items = new ArrayList<>();
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
            items.add(new ItemStack(holder));
        }
        return items.toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        return tag == null && stacks.isEmpty();
    }

    /**
     * Reads an ingredient as a data file writes it: {"item": id}, {"tag": id}, or a list of those.
     */
    static Ingredient read(JsonElement json) {
        if (json.isJsonArray()) {
            List<Ingredient> options = new ArrayList<>();
            json.getAsJsonArray().forEach(option -> options.add(read(option)));
            return merge(options);
        }
        JsonObject object = json.getAsJsonObject();
        if (object.has("tag")) {
            return of(ItemTags.create(ResourceLocation.parse(object.get("tag").getAsString())));
        }
        String id = object.get("item").getAsString();
        return of(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + id)));
    }

    @Override
    public String toString() {
        return tag != null ? "#" + tag.location() : stacks.toString();
    }
}
