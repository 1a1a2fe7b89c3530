// Stand-in for Create's ValueSettingsBoard (com.simibubi.create.foundation.blockEntity.behaviour), for building and running Lightworks without the game.
package com.simibubi.create.foundation.blockEntity.behaviour;

import java.util.List;

import net.minecraft.network.chat.Component;

/** What a value board offers: its title, values 0 to {@code maxValue} in each row, and how to show them. */
public record ValueSettingsBoard(Component title, int maxValue, int milestoneInterval, List<Component> rows,
    ValueSettingsFormatter formatter) {
}
