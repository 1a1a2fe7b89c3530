// Stand-in for NeoForge's DeferredHolder (net.neoforged.neoforge.registries), for building and running Lightworks without the game.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A name in a registry whose value is looked up there once the registry events have filled it. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder.Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    public ResourceLocation getId() {
        return key.location();
    }

    private boolean isBound() {
        return reference() != null;
    }

    /** The registered value; fails while nothing is registered under this name. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Holder.Reference<R> reference = reference();
        if (reference == null) {
            throw new IllegalStateException("Trying to access unbound value: " + key);
        }
        return (T) reference.value();
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return isBound() && holder.is(tag);
    }

    @SuppressWarnings("unchecked")
    private Holder.Reference<R> reference() {
        if (holder == null) {
            Registry<R> registry = NeoForgeRegistries.registry(ResourceKey.createRegistryKey(key.registry()));
            if (registry != null) {
                holder = registry.getHolder(key.location()).orElse(null);
            }
        }
        return holder;
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
