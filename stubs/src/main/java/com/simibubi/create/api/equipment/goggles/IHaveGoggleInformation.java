// Stand-in for Create's IHaveGoggleInformation (com.simibubi.create.api.equipment.goggles), for building and running Lightworks without the game.
package com.simibubi.create.api.equipment.goggles;

import java.util.List;

import net.minecraft.network.chat.Component;

/** A block entity that shows lines to a player looking at it through goggles. */
public interface IHaveGoggleInformation {

    /** Adds the lines; returns whether anything should be shown. */
    default boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return false;
    }
}
