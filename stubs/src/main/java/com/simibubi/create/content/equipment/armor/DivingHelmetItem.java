// Stand-in for Create's DivingHelmetItem (com.simibubi.create.content.equipment.armor), for building and running Lightworks without the game.
package com.simibubi.create.content.equipment.armor;

import net.minecraft.world.item.Item;

/** A diving helmet, worn on the head. */
public class DivingHelmetItem extends Item {

    public DivingHelmetItem(Properties properties) {
        super(properties);
    }
}
