// Stand-in for Mojang DataFixerUpper's MapCodec (com.mojang.serialization), for building and running Lightworks without the game.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** Writes a value as fields of a JSON object and reads it back from them. */
public interface MapCodec<A> {
    void encode(A value, JsonObject into);

    A decode(JsonObject from);

    static <A> MapCodec<A> of(BiConsumer<? super A, JsonObject> encode, Function<JsonObject, ? extends A> decode) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
                encode.accept(value, into);
            }

            @Override
            public A decode(JsonObject from) {
                return decode.apply(from);
            }
        };
    }

    /** Writes no fields and reads a new value from the supplier. */
    static <A> MapCodec<A> unit(Supplier<A> value) {
        return of((a, into) -> {}, from -> value.get());
    }

    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of((s, into) -> encode(from.apply(s), into), object -> to.apply(decode(object)));
    }
}
