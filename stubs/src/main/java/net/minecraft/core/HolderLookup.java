// Stand-in for Minecraft's HolderLookup (net.minecraft.core), for building and running Lightworks without the game.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Access to the registries while saving and loading; the stand-in's registries are the built-in ones. */
    interface Provider {
        Provider BUILT_IN = new Provider() {};
    }
}
