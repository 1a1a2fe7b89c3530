// Stand-in for Minecraft's RecipeManager (net.minecraft.world.item.crafting), for building and running Lightworks without the game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The recipes of the data files (data/&lt;namespace&gt;/recipe/*.json on the classpath and in data packs),
 * each read by the serializer its "type" names, and kept only when its "neoforge:conditions" hold.
 */
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private static final String CONDITIONS = "neoforge:conditions";

    static {
        // loading the serializer interface registers the game's own shaped and shapeless serializers
        Objects.requireNonNull(RecipeSerializer.SHAPED_RECIPE);
    }

    private Map<ResourceLocation, RecipeHolder<?>> recipes;

    /** Reads every recipe file again. */
    public void reload() {
        Map<ResourceLocation, RecipeHolder<?>> read = new LinkedHashMap<>();
        TagLoader.readJson("recipe").forEach((id, files) -> {
            // a later pack's file of the same name replaces the earlier ones
            JsonObject json = files.get(files.size() - 1);
            try {
                if (conditionsHold(json)) {
                    read.put(id, new RecipeHolder<>(id, parse(json)));
                }
            } catch (RuntimeException e) {
                LOGGER.error("Skipping recipe {}: {}", id, e.getMessage());
            }
        });
        recipes = read;
    }

    private static Recipe<?> parse(JsonObject json) {
        String type = json.get("type").getAsString();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(type));
        if (serializer == null) {
            throw new IllegalArgumentException("Unknown recipe type " + type);
        }
        return serializer.codec().decode(json);
    }

    private static boolean conditionsHold(JsonObject json) {
        if (!json.has(CONDITIONS)) {
            return true;
        }
        for (JsonElement element : json.getAsJsonArray(CONDITIONS)) {
            String type = element.getAsJsonObject().get("type").getAsString();
            MapCodec<? extends ICondition> codec = NeoForgeRegistries.CONDITION_SERIALIZERS.get(ResourceLocation.parse(type));
            if (codec == null) {
                throw new IllegalArgumentException("Unknown condition type " + type);
            }
            if (!codec.decode(element.getAsJsonObject()).test(ICondition.IContext.EMPTY)) {
                return false;
            }
        }
        return true;
    }

    private Map<ResourceLocation, RecipeHolder<?>> recipes() {
        if (recipes == null) {
            reload();
        }
        return recipes;
    }

    /** The first recipe of that type, in file order, that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input,
                                                                                           Level level) {
        for (RecipeHolder<?> holder : recipes().values()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
