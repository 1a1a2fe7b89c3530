// Stand-in for Minecraft's HolderGetter (net.minecraft.core), for building and running Lightworks without the game.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** Finds registered entries by key. */
@FunctionalInterface
public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);
}
