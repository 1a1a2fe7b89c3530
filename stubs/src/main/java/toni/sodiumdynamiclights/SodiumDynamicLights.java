// Stand-in for the Sodium Dynamic Lights mod (toni.sodiumdynamiclights), for building and running Lightworks without the game.
package toni.sodiumdynamiclights;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Keeps the light sources and updates them each frame (updateAll). A source lights blocks around it,
 * losing luminance / 7.75 a block. The stand-in renderer draws no terrain, so a section rebuild has
 * nothing to redo.
 */
public final class SodiumDynamicLights {
    public static final double MAX_RADIUS = 7.75;
    private static final SodiumDynamicLights INSTANCE = new SodiumDynamicLights();

    public final DynamicLightsConfig config = new DynamicLightsConfig();
    private final Set<DynamicLightSource> sources = ConcurrentHashMap.newKeySet();

    /** The mod hooks the renderer's frame as it loads. */
    private SodiumDynamicLights() {
        NeoForge.EVENT_BUS.addListener(RenderFrameEvent.Pre.class, event -> updateAll(Minecraft.getInstance().levelRenderer));
    }

    public static SodiumDynamicLights get() {
        return INSTANCE;
    }

    public boolean containsLightSource(DynamicLightSource source) {
        return sources.contains(source);
    }

    public void addLightSource(DynamicLightSource source) {
        sources.add(source);
    }

    /** Drops the source and rebuilds the sections it lit. */
    public void removeLightSource(DynamicLightSource source) {
        if (sources.remove(source)) {
            source.sodiumdynamiclights$scheduleTrackedChunksRebuild(Minecraft.getInstance().levelRenderer);
        }
    }

    /** One frame: ticks and updates every source; returns how many scheduled rebuilds. */
    public int updateAll(LevelRenderer renderer) {
        int updated = 0;
        for (DynamicLightSource source : sources) {
            source.sdl$dynamicLightTick();
            if (source.sodiumdynamiclights$updateDynamicLight(renderer)) {
                updated++;
            }
        }
        return updated;
    }

    /** The brightest dynamic light at a block centre, 0 to 15. */
    public int getLightLevel(BlockPos pos) {
        double light = 0;
        if (!config.getDynamicLightsMode().isEnabled()) {
            return 0;
        }
        for (DynamicLightSource source : sources) {
            double dx = pos.getX() + 0.5 - source.sdl$getDynamicLightX();
            double dy = pos.getY() + 0.5 - source.sdl$getDynamicLightY();
            double dz = pos.getZ() + 0.5 - source.sdl$getDynamicLightZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            light = Math.max(light, source.sdl$getLuminance() * (1 - distance / MAX_RADIUS));
        }
        return (int) Math.min(15, Math.round(light));
    }

    public static void scheduleChunkRebuild(LevelRenderer renderer, int x, int y, int z) {
        scheduleChunkRebuild(renderer, BlockPos.asLong(x, y, z));
    }

    public static void scheduleChunkRebuild(LevelRenderer renderer, long section) {
    }
}
