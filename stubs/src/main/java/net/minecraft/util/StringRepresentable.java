// Stand-in for Minecraft's StringRepresentable (net.minecraft.util), for building and running Lightworks without the game.
package net.minecraft.util;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** A codec writing each constant as its serialized name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.of(e -> new JsonPrimitive(e.getSerializedName()), json -> {
            for (E e : values.get())
                if (e.getSerializedName().equals(json.getAsString())) return e;
            throw new IllegalArgumentException("Unknown element name: " + json.getAsString());
        });
    }
}
