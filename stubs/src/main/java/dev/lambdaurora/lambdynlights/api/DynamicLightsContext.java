// Stand-in for LambDynamicLights' initialization context (dev.lambdaurora.lambdynlights.api), for building and running Lightworks without the game.
package dev.lambdaurora.lambdynlights.api;

import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehaviorManager;

public interface DynamicLightsContext {
    DynamicLightBehaviorManager dynamicLightBehaviorManager();
}
