// Stand-in for NeoForge's RegisterItemDecorationsEvent (net.neoforged.neoforge.client.event), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.IItemDecorator;
import net.neoforged.neoforge.client.ItemDecoratorHandler;

/** Posted on the mod bus to add decorators drawn over items in slots. */
public class RegisterItemDecorationsEvent extends Event implements IModBusEvent {

    public void register(ItemLike item, IItemDecorator decorator) {
        ItemDecoratorHandler.add(item.asItem(), decorator);
    }
}
