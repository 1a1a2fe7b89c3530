/*
 * Keeps a fixed table of part paths and maps each one to a standalone model location under block/.
 * The map is built once when the class loads. Register adds every location during model
 * registration, get resolves the baked model by path from the model manager, and has lets callers
 * test for optional parts such as lens cores.
 */
package com.torlanex.lightworks.render;

import com.torlanex.lightworks.Lightworks;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Standalone part models, registered as additional models from {@code block/<path>} and looked up by path.
 */
public final class Partials {

    private static final String[] PATHS = {
            "searchlight/base", "searchlight/yoke", "searchlight/head", "searchlight/lens", "searchlight/lens_core",
            "floodlight/base", "floodlight/yoke", "floodlight/head", "floodlight/lens", "floodlight/lens_core",
            "headlight/base", "headlight/head", "headlight/lens", "headlight/lens_core",
            "pan_tilt_head/turntable", "rotating_beacon/rotor", "rotating_beacon/lens", "rotating_beacon/lens_core",
            "warning_light/lens", "warning_light/lens_core",
            "tail_light/lens", "tail_light/lens_core",
            "edge_light/lens",
            "headlamp/body", "headlamp/lens", "headlamp/lens_core",
            "beam_sensor/lens", "beam_sensor/lens_core" };

    /**
     * The linked map keeps the PATHS order. A repeated path would collapse into one entry.
     */
    private static final Map<String, ModelResourceLocation> MODELS = new LinkedHashMap<>();

    static {
        for (String path : PATHS) {
            // For example, "headlamp/lens" becomes the standalone location
            // Lightworks.id("block/headlamp/lens").
            MODELS.put(path, ModelResourceLocation.standalone(Lightworks.id("block/" + path)));
        }
    }

    private Partials() {}

    public static void register(ModelEvent.RegisterAdditional event) {
        MODELS.values().forEach(event::register);
    }

    public static BakedModel get(String path) {
        ModelResourceLocation location = MODELS.get(path);
        if (location == null) {
            // An unlisted path fails here at once.
            throw new IllegalArgumentException("Unknown partial model " + path);
        }
        return Minecraft.getInstance().getModelManager().getModel(location);
    }

    /**
     * Whether a partial is registered under {@code path}; {@link #get} throws for unknown paths.
     */
    public static boolean has(String path) {
        // Checks only the path table, not whether a model loaded. For example,
        // "edge_light/lens_core" is absent, so PartRenderer.lens skips the core for edge lights.
        return MODELS.containsKey(path);
    }
}
