// Stand-in for Sodium Dynamic Lights' light source (toni.sodiumdynamiclights), for building and running Lightworks without the game.
package toni.sodiumdynamiclights;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.level.Level;

/** Something that gives off light where it stands; Sodium Dynamic Lights updates it each frame. */
public interface DynamicLightSource {
    double sdl$getDynamicLightX();

    double sdl$getDynamicLightY();

    double sdl$getDynamicLightZ();

    Level sdl$getDynamicLightLevel();

    void sdl$resetDynamicLight();

    int sdl$getLuminance();

    void sdl$dynamicLightTick();

    boolean sdl$shouldUpdateDynamicLight();

    /** Schedules the sections its light touches for rebuilding; true when it did. */
    boolean sodiumdynamiclights$updateDynamicLight(LevelRenderer renderer);

    void sodiumdynamiclights$scheduleTrackedChunksRebuild(LevelRenderer renderer);
}
