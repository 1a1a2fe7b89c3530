/*
 * Receives LambDynamicLights' initialisation callback and keeps its behaviour manager in a static
 * field that LdlSpots reads through behaviors(). Until that callback runs, behaviors() returns
 * null and LdlSpots hands out no-op spots. The item-light-source callback registers nothing.
 */
package com.torlanex.lightworks.compat.ldl;

import com.torlanex.lightworks.Lightworks;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehaviorManager;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import org.jetbrains.annotations.Nullable;

public final class LightworksDynamicLights implements DynamicLightsInitializer {
    // Set when LambDynamicLights initialises its dynamic light API
    @Nullable
    private static DynamicLightBehaviorManager behaviors;

    @Override
    public void onInitializeDynamicLights(DynamicLightsContext context) {
        // Overwritten on each call, so the manager from the latest context wins.
        behaviors = context.dynamicLightBehaviorManager();
        Lightworks.LOGGER.info("LambDynamicLights detected, dynamic light path enabled");
    }

    @Override
    public void onInitializeDynamicLights(ItemLightSourceManager itemLightSourceManager) {
        // No item light sources to register
    }

    /** Null until LambDynamicLights has initialised. */
    @Nullable
    public static DynamicLightBehaviorManager behaviors() {
        return behaviors;
    }
}
