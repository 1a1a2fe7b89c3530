// Stand-in for Registrate's RegistryEntry (com.tterrag.registrate.util.entry), for building and running Lightworks without the game.
package com.tterrag.registrate.util.entry;

import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

/** A registrate's handle on one registry entry, bound once the registry events have registered it. */
public class RegistryEntry<R, T extends R> extends DeferredHolder<R, T> implements NonNullSupplier<T> {
    public RegistryEntry(ResourceKey<R> key) {
        super(key);
    }
}
