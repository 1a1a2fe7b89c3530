// Stand-in for Ponder's plugin interface (net.createmod.ponder.api.registration), for building and running Lightworks without the game.
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

/** A mod's scenes, tags and shared text, registered when Ponder asks for them. */
public interface PonderPlugin {
    String getModId();

    default void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
    }

    default void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
    }

    default void registerSharedText(SharedTextRegistrationHelper helper) {
    }
}
