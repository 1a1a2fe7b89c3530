// Stand-in for Registrate's DataGenContext (com.tterrag.registrate.providers), for building and running Lightworks without the game.
package com.tterrag.registrate.providers;

import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.resources.ResourceLocation;

/** The entry a data generator is for: its value, its name and its id. */
public class DataGenContext<R, E extends R> implements NonNullSupplier<E> {
    private final NonNullSupplier<E> entry;
    private final ResourceLocation id;

    public DataGenContext(NonNullSupplier<E> entry, ResourceLocation id) {
        this.entry = entry;
        this.id = id;
    }

    @Override
    public E get() {
        return entry.get();
    }

    public String getName() {
        return id.getPath();
    }
}
