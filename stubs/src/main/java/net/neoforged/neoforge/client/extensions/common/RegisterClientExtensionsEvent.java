// Stand-in for NeoForge's RegisterClientExtensionsEvent (net.neoforged.neoforge.client.extensions.common), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus to register client extensions for items. */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {

    public void registerItem(IClientItemExtensions extensions, ItemLike... items) {
        for (ItemLike item : items) {
            ClientExtensionsManager.ITEMS.put(item.asItem(), extensions);
        }
    }
}
