// Stand-in for Create's AllItems (com.simibubi.create), for building and running Lightworks without the game.
package com.simibubi.create;

import com.simibubi.create.content.equipment.armor.DivingHelmetItem;
import com.simibubi.create.content.equipment.goggles.GogglesItem;
import com.simibubi.create.content.equipment.wrench.WrenchItem;
import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.item.Item;

/** Create's items that Lightworks names, registered through {@link Create#REGISTRATE}. */
public final class AllItems {

    public static final ItemEntry<Item> ELECTRON_TUBE = Create.REGISTRATE.item("electron_tube", Item::new).register();

    public static final ItemEntry<GogglesItem> GOGGLES =
        Create.REGISTRATE.item("goggles", GogglesItem::new).properties(p -> p.stacksTo(1)).register();

    public static final ItemEntry<WrenchItem> WRENCH =
        Create.REGISTRATE.item("wrench", WrenchItem::new).properties(p -> p.stacksTo(1)).register();

    public static final ItemEntry<DivingHelmetItem> COPPER_DIVING_HELMET =
        Create.REGISTRATE.item("copper_diving_helmet", DivingHelmetItem::new).properties(p -> p.stacksTo(1)).register();

    public static final ItemEntry<DivingHelmetItem> NETHERITE_DIVING_HELMET =
        Create.REGISTRATE.item("netherite_diving_helmet", DivingHelmetItem::new).properties(p -> p.stacksTo(1)).register();

    private AllItems() {}

    /** Loads the class, which queues the entries above. */
    public static void register() {}
}
