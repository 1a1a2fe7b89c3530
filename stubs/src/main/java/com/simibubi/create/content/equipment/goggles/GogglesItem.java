// Stand-in for Create's GogglesItem (com.simibubi.create.content.equipment.goggles), for building and running Lightworks without the game.
package com.simibubi.create.content.equipment.goggles;

import net.minecraft.world.item.Item;

/** The engineer's goggles, worn on the head to read block entities' goggle information. */
public class GogglesItem extends Item {

    public GogglesItem(Properties properties) {
        super(properties);
    }
}
