// Stand-in for Create's mod class (com.simibubi.create), for building and running Lightworks without the game.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.render.ContraptionEntityRenderer;
import com.simibubi.create.content.equipment.clipboard.ClipboardBlockItem;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.simibubi.create.foundation.item.TooltipModifier;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Create as a mod: registers its blocks, items and block entity types on the mod bus and listens
 * on the game bus for tooltips, to add the tooltip modifiers of registered items, and for clicks
 * with a clipboard; on the client it gives contraption entities their renderer.
 */
@Mod(Create.ID)
public class Create {

    public static final String ID = "create";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID);

    public Create(IEventBus modBus, ModContainer container, Dist dist) {
        AllBlocks.register();
        AllItems.register();
        AllBlockEntityTypes.register();
        REGISTRATE.registerEventListeners(modBus);
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, TooltipModifier::onItemTooltip);
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickBlock.class, ClipboardBlockItem::copy);
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.LeftClickBlock.class, ClipboardBlockItem::paste);
        if (dist.isClient())
            modBus.addListener(FMLClientSetupEvent.class, event -> Minecraft.getInstance().getEntityRenderDispatcher()
                .register(AbstractContraptionEntity.class, new ContraptionEntityRenderer()));
    }
}
