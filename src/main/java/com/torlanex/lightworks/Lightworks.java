/*
 * Mod entry point that NeoForge builds on both client and server. The constructor first hooks the
 * shared registrate onto the mod event bus. It then calls each registry's register method, so
 * blocks, block entities, items, data components, recipe serializers, the network payload, the
 * recipe condition, recipes and tags are all declared before NeoForge fires its registry events.
 * Listeners for common setup, the creative tab and data generation are added next, and the server
 * config spec is attached. The id helper builds every resource location under the mod's namespace.
 */
package com.torlanex.lightworks;

import com.torlanex.lightworks.content.carried.FlashlightItem;
import com.torlanex.lightworks.content.carried.ToggleHeadlampPayload;
import com.torlanex.lightworks.content.signal.EdgeLightBlock;
import com.torlanex.lightworks.ponder.PonderSchematics;
import com.torlanex.lightworks.registry.CreateVersionCondition;
import com.torlanex.lightworks.registry.LightworksBlockEntities;
import com.torlanex.lightworks.registry.LightworksBlocks;
import com.torlanex.lightworks.registry.LightworksComponents;
import com.torlanex.lightworks.registry.LightworksCreativeTab;
import com.torlanex.lightworks.registry.LightworksItems;
import com.torlanex.lightworks.registry.LightworksLang;
import com.torlanex.lightworks.registry.LightworksRecipeSerializers;
import com.torlanex.lightworks.registry.LightworksRecipes;
import com.torlanex.lightworks.registry.LightworksTags;
import com.mojang.logging.LogUtils;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.simibubi.create.foundation.item.ItemDescription;
import com.simibubi.create.foundation.item.KineticStats;
import com.simibubi.create.foundation.item.TooltipModifier;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;

import org.slf4j.Logger;

@Mod(Lightworks.MOD_ID)
public final class Lightworks {

    public static final String MOD_ID = "lightworks";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * One registrate shared by all mod content, with no default creative tab set. Each item's
     * tooltip gets Create's standard description styling, followed by its kinetic stats; mapNull
     * turns a null KineticStats result into a no-op for items without stats.
     */
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(MOD_ID)
        .defaultCreativeTab((ResourceKey<CreativeModeTab>) null)
        .setTooltipModifierFactory(item -> new ItemDescription.Modifier(item, FontHelper.Palette.STANDARD_CREATE)
            .andThen(TooltipModifier.mapNull(KineticStats.create(item))));

    public Lightworks(IEventBus modBus, ModContainer container) {
        LOGGER.info("Lightworks loading");
        // Must run before the declarations below take effect, so the registrate's entries are
        // registered when the registry events fire.
        REGISTRATE.registerEventListeners(modBus);

        EdgeLightBlock.registerMovementChecks();

        LightworksBlocks.register();
        LightworksBlockEntities.register();
        LightworksItems.register();
        LightworksComponents.register(modBus);
        LightworksRecipeSerializers.register(modBus);
        ToggleHeadlampPayload.register(modBus);

        // The condition type is registered on the mod bus; recipe data that names it only loads
        // once the type exists.
        CreateVersionCondition.register(modBus);
        LightworksRecipes.register();

        LightworksTags.register();

        // Cauldron washing for the flashlight, queued on the main thread during common setup.
        modBus.addListener(FMLCommonSetupEvent.class,
            event -> event.enqueueWork(() -> FlashlightItem.registerCauldronWashing(LightworksItems.FLASHLIGHT.get())));

        LightworksCreativeTab.register(modBus);

        // GatherDataEvent fires only in data-generation runs, so this never runs during play.
        modBus.addListener(GatherDataEvent.class, PonderSchematics::gatherData);

        // A SERVER config is read per world and synced to clients; until it loads,
        // LightworksConfig answers from its fallbacks.
        container.registerConfig(ModConfig.Type.SERVER, LightworksConfig.SPEC);

        LightworksLang.register();
    }

    /**
     * For example, id("flashlight") gives lightworks:flashlight.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
