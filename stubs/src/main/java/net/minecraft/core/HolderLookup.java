// Stand-in for Minecraft's HolderLookup (net.minecraft.core), for building and running Lightworks without the game.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    /** Access to the registries while saving and loading; the stand-in's registries are the built-in ones. */
    interface Provider {
        Provider BUILT_IN = new Provider() {};

        @SuppressWarnings("unchecked")
        default <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
            return BuiltInRegistries.REGISTRY.getOptional(key.location()).map(r -> (Registry<T>) r);
        }
    }
}
