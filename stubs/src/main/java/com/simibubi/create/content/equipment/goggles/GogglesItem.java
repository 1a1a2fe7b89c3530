// Stand-in for Create's GogglesItem (com.simibubi.create.content.equipment.goggles), for building and running Lightworks without the game.
package com.simibubi.create.content.equipment.goggles;

import com.simibubi.create.AllItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/** The engineer's goggles, worn on the head to read block entities' goggle information. */
public class GogglesItem extends Item {

    public GogglesItem(Properties properties) {
        super(properties);
    }

    public static boolean isWearingGoggles(Player player) {
        return AllItems.GOGGLES.isIn(player.getItemBySlot(EquipmentSlot.HEAD));
    }
}
