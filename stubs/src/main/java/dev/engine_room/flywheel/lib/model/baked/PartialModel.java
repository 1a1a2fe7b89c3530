// Stand-in for Flywheel's PartialModel (dev.engine_room.flywheel.lib.model.baked), for building and running Lightworks without the game.
package dev.engine_room.flywheel.lib.model.baked;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

/**
 * A model drawn on its own, outside a block's model. The stand-in has no model files for it, so each
 * partial carries its geometry as boxes in pixels (0 to 16), authored pointing north.
 */
public final class PartialModel {

    private final ResourceLocation modelLocation;
    private final List<AABB> boxes;

    private PartialModel(ResourceLocation modelLocation, List<AABB> boxes) {
        this.modelLocation = modelLocation;
        this.boxes = boxes;
    }

    public static PartialModel of(ResourceLocation modelLocation, AABB... boxes) {
        return new PartialModel(modelLocation, List.of(boxes));
    }

    public ResourceLocation modelLocation() {
        return modelLocation;
    }

    public List<AABB> boxes() {
        return boxes;
    }
}
