// Stand-in for Ponder's shared text registration (net.createmod.ponder.api.registration), for building and running Lightworks without the game.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

public final class SharedTextRegistrationHelper {
    private final String modId;

    public SharedTextRegistrationHelper(String modId) {
        this.modId = modId;
    }

    /** Text any of the mod's scenes can show by its key; the text is the default lang entry. */
    public void registerSharedText(String key, String text) {
        PonderIndex.addSharedText(ResourceLocation.fromNamespaceAndPath(modId, key), text);
    }
}
