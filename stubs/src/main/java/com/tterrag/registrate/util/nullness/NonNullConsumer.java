// Stand-in for Registrate's NonNullConsumer (com.tterrag.registrate.util.nullness), for building and running Lightworks without the game.
package com.tterrag.registrate.util.nullness;

import java.util.function.Consumer;

@FunctionalInterface
public interface NonNullConsumer<T> extends Consumer<T> {
    @Override
    void accept(T t);
}
