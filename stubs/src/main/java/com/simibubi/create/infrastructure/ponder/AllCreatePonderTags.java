// Stand-in for Create's Ponder tags (com.simibubi.create.infrastructure.ponder), for building and running Lightworks without the game.
package com.simibubi.create.infrastructure.ponder;

import net.minecraft.resources.ResourceLocation;

public final class AllCreatePonderTags {
    public static final ResourceLocation KINETIC_APPLIANCES = ResourceLocation.fromNamespaceAndPath("create", "kinetic_appliances");

    private AllCreatePonderTags() {
    }
}
