// Stand-in for Minecraft's Registry (net.minecraft.core), for building and running Lightworks without the game.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Entries by name in the order registered, with the tags bound to them. */
public class Registry<T> implements Iterable<T> {
    /**
     * Entries are kept in registration order, found by name, and found by value through an
     * identity map; unlike Minecraft's registries this one is never frozen, so add accepts new
     * entries at any time, though a repeated name still throws.
     */
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.add(id, value);
        return value;
    }

    public Holder.Reference<T> add(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /** The entry of that name, or the default entry (null in registries without one). */
    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        if (holder == null && defaultKey != null) holder = byId.get(defaultKey);
        return holder == null ? null : holder.value();
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> id) {
        return getHolder(id.location());
    }

    public HolderGetter<T> asLookup() {
        return this::getHolder;
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    /** The entry's name, or the default name for an entry never registered. */
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? defaultKey : holder.key().location();
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Stream<T> stream() {
        return byId.values().stream().map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    /** The entries in a tag, empty when the tag is unknown. */
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    /** Replaces every tag with the given contents and tells each entry which tags hold it. */
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> contents) {
        tags.clear();
        Map<Holder<T>, Set<TagKey<T>>> byHolder = new IdentityHashMap<>();
        contents.forEach((tag, holders) -> {
            tags.put(tag, List.copyOf(holders));
            for (Holder<T> holder : holders) byHolder.computeIfAbsent(holder, h -> new HashSet<>()).add(tag);
        });
        for (Holder.Reference<T> holder : byId.values())
            holder.bindTags(byHolder.getOrDefault(holder, Set.of()));
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
