// Stand-in for Registrate's NonNullSupplier (com.tterrag.registrate.util.nullness), for building and running Lightworks without the game.
package com.tterrag.registrate.util.nullness;

import java.util.function.Supplier;

@FunctionalInterface
public interface NonNullSupplier<T> extends Supplier<T> {
    @Override
    T get();
}
