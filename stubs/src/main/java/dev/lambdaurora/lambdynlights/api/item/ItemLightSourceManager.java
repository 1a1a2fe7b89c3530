// Stand-in for LambDynamicLights' item light source manager (dev.lambdaurora.lambdynlights.api.item), for building and running Lightworks without the game.
package dev.lambdaurora.lambdynlights.api.item;

/** Where mods would register lights given off by held items; Lightworks registers none. */
public interface ItemLightSourceManager {
}
