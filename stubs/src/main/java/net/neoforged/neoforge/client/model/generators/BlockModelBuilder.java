// Stand-in for NeoForge's BlockModelBuilder (net.neoforged.neoforge.client.model.generators), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A generated block model: its textures, written as models/<path>.json. */
public class BlockModelBuilder extends ModelFile {
    private final Map<String, String> textures = new LinkedHashMap<>();

    public BlockModelBuilder(ResourceLocation location) {
        super(location);
    }

    public BlockModelBuilder texture(String key, ResourceLocation texture) {
        textures.put(key, texture.toString());
        return this;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (!textures.isEmpty()) {
            JsonObject map = new JsonObject();
            textures.forEach(map::addProperty);
            json.add("textures", map);
        }
        return json;
    }
}
