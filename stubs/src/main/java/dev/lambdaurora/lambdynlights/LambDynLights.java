// Stand-in for the LambDynamicLights mod itself (dev.lambdaurora.lambdynlights), for building and running Lightworks without the game.
package dev.lambdaurora.lambdynlights;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehavior;
import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehaviorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Started by the host when the mod counts as loaded: initialize() reads each loaded mod's
 * [modproperties.&lt;modid&gt;] "lambdynlights:initializer" (a class name or a list of them), builds
 * each and calls it with the context. The behaviours added are then asked for change each frame
 * (update) and for light at blocks (lightAt).
 */
public final class LambDynLights implements DynamicLightsContext, DynamicLightBehaviorManager {
    public static final String INITIALIZER_KEY = "lambdynlights:initializer";
    /** Light lost per block: a full light reaches 7.75 blocks. */
    public static final double FALLOFF_RATIO = 15 / 7.75;
    private static final LambDynLights INSTANCE = new LambDynLights();

    private final List<DynamicLightBehavior> behaviors = new CopyOnWriteArrayList<>();
    private final List<String> initializers = new ArrayList<>();

    private LambDynLights() {
    }

    public static LambDynLights get() {
        return INSTANCE;
    }

    /** Calls every declared initializer once; returns their class names. */
    public synchronized List<String> initialize() {
        if (!initializers.isEmpty()) {
            return initializers;
        }
        for (ModContainer mod : ModList.get().getMods()) {
            Object value = mod.getModInfo().getModProperties().get(INITIALIZER_KEY);
            if (value instanceof String name) {
                initializers.add(name);
            } else if (value instanceof List<?> names) {
                names.forEach(name -> initializers.add(name.toString()));
            }
        }
        try {
            NeoForge.EVENT_BUS.addListener(RenderFrameEvent.Pre.class, event -> update());
            for (String name : initializers) {
                ((DynamicLightsInitializer) Class.forName(name).getDeclaredConstructor().newInstance())
                        .onInitializeDynamicLights(this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build a LambDynamicLights initializer", e);
        }
        return initializers;
    }

    @Override
    public DynamicLightBehaviorManager dynamicLightBehaviorManager() {
        return this;
    }

    @Override
    public void add(DynamicLightBehavior behavior) {
        behaviors.add(behavior);
    }

    /** Drops removed behaviours and returns how many of the rest changed since the last update. */
    public int update() {
        behaviors.removeIf(DynamicLightBehavior::isRemoved);
        int changed = 0;
        for (DynamicLightBehavior behavior : behaviors) {
            if (behavior.hasChanged()) {
                changed++;
            }
        }
        return changed;
    }

    /** The brightest dynamic light at a block, 0 to 15. */
    public double lightAt(BlockPos pos) {
        double light = 0;
        for (DynamicLightBehavior behavior : behaviors) {
            if (!behavior.isRemoved() && behavior.getBoundingBox().contains(pos)) {
                light = Math.max(light, behavior.lightAtPos(pos, FALLOFF_RATIO));
            }
        }
        return Math.min(light, 15);
    }
}
