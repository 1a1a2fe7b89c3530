/*
 * Client-only entry point, constructed only on the physical client because dist is CLIENT. The
 * constructor adds listeners for model partials, colour handlers, item properties, headlamp hooks,
 * the render layer and the badge. It also registers the flashlight's client item extension and the
 * Ponder plugin at client setup. Finally it attaches the client config and exposes NeoForge's
 * config screen.
 */
package com.torlanex.lightworks;

import com.torlanex.lightworks.content.carried.HeadlampClient;
import com.torlanex.lightworks.ponder.LightworksPonder;
import com.torlanex.lightworks.registry.LightworksItems;
import com.torlanex.lightworks.render.EdgeLightColours;
import com.torlanex.lightworks.render.FlashlightHand;
import com.torlanex.lightworks.render.HeadlampBadge;
import com.torlanex.lightworks.render.HeadlampLayer;
import com.torlanex.lightworks.render.LampItemColours;
import com.torlanex.lightworks.render.Partials;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = Lightworks.MOD_ID, dist = Dist.CLIENT)
public final class LightworksClient {

    public LightworksClient(IEventBus modBus, ModContainer container) {
        // Method references given without an event class let the bus infer each event type from
        // the method's parameter.
        modBus.addListener(Partials::register);
        modBus.addListener(EdgeLightColours::register);
        modBus.addListener(LampItemColours::register);
        modBus.addListener(LampItemColours::registerProperties);
        HeadlampClient.register(modBus);
        modBus.addListener(HeadlampLayer::register);
        modBus.addListener(HeadlampBadge::register);

        // The item supplier is only resolved inside the event, after items have been registered.
        modBus.addListener(RegisterClientExtensionsEvent.class, event ->
            event.registerItem(new FlashlightHand(), LightworksItems.FLASHLIGHT.get()));

        // Registered at client setup, once registries are filled.
        modBus.addListener(FMLClientSetupEvent.class, event -> LightworksPonder.registerPlugin());

        // A CLIENT config lives with each installation and is never synced; LightworksClientConfig
        // returns defaults until it loads.
        container.registerConfig(ModConfig.Type.CLIENT, LightworksClientConfig.SPEC);
        // NeoForge's generic config screen behind the mod list's "Config" button.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
