// Stand-in for NeoForge's ModelEvent (net.neoforged.neoforge.client.event), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus while models load. */
public abstract class ModelEvent extends Event implements IModBusEvent {

    /** Asks for standalone models (not named by any block state) to be loaded and baked. */
    public static class RegisterAdditional extends ModelEvent {
        private final ModelManager models = Minecraft.getInstance().getModelManager();

        public void register(ModelResourceLocation model) {
            models.registerStandalone(model);
        }
    }
}
