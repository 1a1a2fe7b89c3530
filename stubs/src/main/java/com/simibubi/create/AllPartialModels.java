// Stand-in for Create's AllPartialModels (com.simibubi.create), for building and running Lightworks without the game.
package com.simibubi.create;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

/** Create's partial models that Lightworks draws. */
public final class AllPartialModels {

    /** Half a shaft: 4 by 4 pixels, from the block centre to its north face. */
    public static final PartialModel SHAFT_HALF = PartialModel.of(
        ResourceLocation.fromNamespaceAndPath("create", "block/shaft_half"), new AABB(6, 6, 0, 10, 10, 8));

    private AllPartialModels() {}
}
