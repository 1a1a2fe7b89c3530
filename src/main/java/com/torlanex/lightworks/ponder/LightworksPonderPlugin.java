/*
 * Ponder calls this plugin to collect the mod's scenes, tags and shared text. Scenes and tags are
 * handed on to LightworksScenes, while three shared text lines are registered directly under the
 * keys aim, redstone and dye.
 */
package com.torlanex.lightworks.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.SharedTextRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public class LightworksPonderPlugin implements PonderPlugin {

    @Override
    public String getModId() {
        // Same id as the namespace LightworksPonder.provideLang passes to Ponder's lang access.
        return "lightworks";
    }

    @Override
    public void registerScenes(final PonderSceneRegistrationHelper<ResourceLocation> helper) {
        LightworksScenes.register(helper);
    }

    @Override
    public void registerTags(final PonderTagRegistrationHelper<ResourceLocation> helper) {
        LightworksScenes.registerTags(helper);
    }

    @Override
    public void registerSharedText(final SharedTextRegistrationHelper helper) {
        helper.registerSharedText("aim", "Hold right-click on Pan or Tilt to aim it");
        helper.registerSharedText("redstone", "Redstone dims it. A full signal turns it off");
        helper.registerSharedText("dye", "Right-click with a dye to change its colour");
    }
}
