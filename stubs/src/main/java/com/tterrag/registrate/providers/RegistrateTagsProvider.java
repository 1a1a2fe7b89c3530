// Stand-in for Registrate's RegistrateTagsProvider (com.tterrag.registrate.providers), for building and running Lightworks without the game.
package com.tterrag.registrate.providers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Writes data/<namespace>/tags/<kind>/<path>.json for each tag given entries. */
public class RegistrateTagsProvider<T> implements DataProvider {
    private final PackOutput.PathProvider paths;
    private final Registry<T> registry;
    private final Map<TagKey<T>, TagAppender<T>> tags = new LinkedHashMap<>();

    public RegistrateTagsProvider(PackOutput output, Registry<T> registry, String kind) {
        this.paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/" + kind);
        this.registry = registry;
    }

    public TagAppender<T> addTag(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, t -> new TagAppender<>(registry));
    }

    /**
     * Unlike vanilla TagsProvider, which fails when a required entry or referenced tag does not
     * exist, this writes each tag without any such check.
     */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        tags.forEach((tag, appender) -> {
            JsonObject json = new JsonObject();
            json.add("values", appender.values);
            writes.add(DataProvider.saveStable(cache, json, paths.json(tag.location())));
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Tags for " + registry.key().location();
    }

    /** The entries of one tag, in the order added. */
    public static class TagAppender<T> {
        private final Registry<T> registry;
        private final JsonArray values = new JsonArray();

        TagAppender(Registry<T> registry) {
            this.registry = registry;
        }

        public TagAppender<T> add(T value) {
            values.add(registry.getKey(value).toString());
            return this;
        }

        /** An entry the tag skips when it is missing. */
        public TagAppender<T> addOptional(ResourceLocation id) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id.toString());
            entry.addProperty("required", false);
            values.add(entry);
            return this;
        }
    }
}
