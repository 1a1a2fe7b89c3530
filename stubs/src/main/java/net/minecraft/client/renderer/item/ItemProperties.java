// Stand-in for Minecraft's ItemProperties (net.minecraft.client.renderer.item), for building and running Lightworks without the game.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;


/** The model properties registered per item. */
public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    public static ItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, i -> new LinkedHashMap<>()).put(name, property);
        return property;
    }

    /** Every property registered for the stack's item, by name. */
    public static Map<ResourceLocation, ItemPropertyFunction> properties(ItemStack stack) {
        return PROPERTIES.getOrDefault(stack.getItem(), Map.of());
    }
}
