// Stand-in for Mojang DataFixerUpper's DynamicOps (com.mojang.serialization), for building and running Lightworks without the game.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** A data format the codecs read and write, seen through its conversion to and from JSON. */
public interface DynamicOps<T> {
    JsonElement toJson(T input);

    T fromJson(JsonElement json);
}
