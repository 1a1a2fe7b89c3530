// Stand-in for NeoForge's ClientExtensionsManager (net.neoforged.neoforge.client.extensions.common), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

/** The client extensions registered per item. */
public final class ClientExtensionsManager {
    static final Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();

    private ClientExtensionsManager() {
    }
}
