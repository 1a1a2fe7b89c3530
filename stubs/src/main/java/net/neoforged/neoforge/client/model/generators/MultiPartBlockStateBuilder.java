// Stand-in for NeoForge's MultiPartBlockStateBuilder (net.neoforged.neoforge.client.model.generators), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.world.level.block.state.properties.Property;

/** A block state made of parts, each shown when its conditions hold. */
public class MultiPartBlockStateBuilder {
    private final List<PartBuilder> parts = new ArrayList<>();

    public ConfiguredModel.Builder<PartBuilder> part() {
        return new ConfiguredModel.Builder<>(model -> {
            PartBuilder part = new PartBuilder(model);
            // Kept once addModel runs, unlike NeoForge, which adds a part only on
            // PartBuilder.end().
            parts.add(part);
            return part;
        });
    }

    public JsonObject toJson() {
        JsonArray multipart = new JsonArray();
        for (PartBuilder part : parts) {
            JsonObject entry = new JsonObject();
            entry.add("apply", part.model.toJson());
            if (!part.conditions.isEmpty()) {
                JsonObject when = new JsonObject();
                part.conditions.forEach(when::addProperty);
                entry.add("when", when);
            }
            multipart.add(entry);
        }
        JsonObject json = new JsonObject();
        json.add("multipart", multipart);
        return json;
    }

    public class PartBuilder {
        private final ConfiguredModel model;
        private final Map<String, String> conditions = new LinkedHashMap<>();

        PartBuilder(ConfiguredModel model) {
            this.model = model;
        }

        /** Shows the part only when the property has one of these values. */
        @SafeVarargs
        public final <T extends Comparable<T>> PartBuilder condition(Property<T> property, T... values) {
            // A repeated property overwrites its condition here; NeoForge rejects setting one
            // twice.
            conditions.put(property.getName(), Stream.of(values).map(property::getName).collect(Collectors.joining("|")));
            return this;
        }
    }
}
