// Stand-in for LambDynamicLights' behaviour manager (dev.lambdaurora.lambdynlights.api.behavior), for building and running Lightworks without the game.
package dev.lambdaurora.lambdynlights.api.behavior;

public interface DynamicLightBehaviorManager {
    /** Keeps the behaviour until it reports itself removed. */
    void add(DynamicLightBehavior behavior);
}
