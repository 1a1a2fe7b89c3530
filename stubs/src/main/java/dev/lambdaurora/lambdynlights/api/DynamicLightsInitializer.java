// Stand-in for LambDynamicLights' initializer entrypoint (dev.lambdaurora.lambdynlights.api), for building and running Lightworks without the game.
package dev.lambdaurora.lambdynlights.api;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

/** Named in a mod's neoforge.mods.toml; LambDynamicLights builds it and calls it once at start. */
public interface DynamicLightsInitializer {
    void onInitializeDynamicLights(DynamicLightsContext context);

    void onInitializeDynamicLights(ItemLightSourceManager itemLightSourceManager);
}
