// Stand-in for Mojang DataFixerUpper's Codec (com.mojang.serialization), for building and running Lightworks without the game.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.function.Function;

/** Turns values into JSON and back; other formats go through their DynamicOps. */
public interface Codec<A> {
    Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);
    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);

    JsonElement encodeJson(A value);

    /** Reads the value; throws when the JSON does not hold one. */
    A decodeJson(JsonElement json);

    static <A> Codec<A> of(Function<? super A, ? extends JsonElement> encode, Function<JsonElement, ? extends A> decode) {
        return new Codec<>() {
            @Override
            public JsonElement encodeJson(A value) {
                return encode.apply(value);
            }

            @Override
            public A decodeJson(JsonElement json) {
                return decode.apply(json);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encodeJson(from.apply(s)), json -> to.apply(decodeJson(json)));
    }

    /** This codec as the value of one named field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, object) -> object.add(name, encodeJson(value)), object -> {
            if (!object.has(name)) throw new IllegalArgumentException("No key " + name + " in " + object);
            return decodeJson(object.get(name));
        });
    }
}
