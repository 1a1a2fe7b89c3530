// Stand-in for Registrate's NonNullUnaryOperator (com.tterrag.registrate.util.nullness), for building and running Lightworks without the game.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullUnaryOperator<T> extends NonNullFunction<T, T> {
}
