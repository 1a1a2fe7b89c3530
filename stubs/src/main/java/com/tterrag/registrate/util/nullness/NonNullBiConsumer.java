// Stand-in for Registrate's NonNullBiConsumer (com.tterrag.registrate.util.nullness), for building and running Lightworks without the game.
package com.tterrag.registrate.util.nullness;

import java.util.function.BiConsumer;

@FunctionalInterface
public interface NonNullBiConsumer<T, U> extends BiConsumer<T, U> {
    @Override
    void accept(T t, U u);
}
