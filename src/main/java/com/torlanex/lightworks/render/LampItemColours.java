/*
 * Registers item tints for the warning light, tail light and flashlight, and an "on" item property
 * for the flashlight. Only tint layer 0 is coloured, and every colour is forced opaque.
 */
package com.torlanex.lightworks.render;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.content.carried.FlashlightItem;
import com.torlanex.lightworks.registry.LightworksBlocks;
import com.torlanex.lightworks.registry.LightworksItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.item.DyeColor;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

public final class LampItemColours {

    private LampItemColours() {}

    /** Tints layer 0: fixed colours for the warning and tail lights, the dye or default for the flashlight. */
    public static void register(RegisterColorHandlersEvent.Item event) {
        // The colour is fixed, so the item looks the same whatever its stack data.
        event.register((stack, tint) -> tint == 0 ? 0xFF000000 | LightType.WARNING_LIGHT.colour() : 0xFFFFFFFF,
                LightworksBlocks.WARNING_LIGHT.get());
        event.register((stack, tint) -> tint == 0 ? 0xFF000000 | LightType.TAIL_LIGHT.colour() : 0xFFFFFFFF,
                LightworksBlocks.TAIL_LIGHT.get());
        event.register((stack, tint) -> {
            if (tint != 0) {
                return 0xFFFFFFFF;
            }
            // A null result means no dye, so the flashlight default colour is used.
            DyeColor colour = FlashlightItem.colour(stack);
            return 0xFF000000 | (colour == null ? LightType.FLASHLIGHT.colour() : colour.getTextureDiffuseColor());
        }, LightworksItems.FLASHLIGHT.get());
    }

    /** Registers the flashlight's "on" model property. */
    public static void registerProperties(FMLClientSetupEvent event) {
        // Queued through enqueueWork because client setup runs off the main thread. The property
        // reads 1 when the flashlight is on and 0 otherwise, for model overrides to select the lit
        // model.
        event.enqueueWork(() -> ItemProperties.register(LightworksItems.FLASHLIGHT.get(),
                Lightworks.id("on"), (stack, level, entity, seed) -> FlashlightItem.isOn(stack) ? 1 : 0));
    }
}
