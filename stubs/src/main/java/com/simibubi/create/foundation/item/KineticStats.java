// Stand-in for Create's KineticStats (com.simibubi.create.foundation.item), for building and running Lightworks without the game.
package com.simibubi.create.foundation.item;

import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.kinetics.base.IRotate;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.jetbrains.annotations.Nullable;

/** The kinetic stats tooltip lines of a kinetic block's item: its stress impact per rpm. */
public class KineticStats implements TooltipModifier {

    private final Block block;

    public KineticStats(Block block) {
        this.block = block;
    }

    /** The stats of a kinetic block item with a stress impact, or null for any other item. */
    @Nullable
    public static KineticStats create(Item item) {
        if (item instanceof BlockItem blockItem && blockItem.getBlock() instanceof IRotate
            && BlockStressValues.getImpact(blockItem.getBlock()) > 0)
            return new KineticStats(blockItem.getBlock());
        return null;
    }

    @Override
    public void modify(ItemTooltipEvent context) {
        double impact = BlockStressValues.getImpact(block);
        List<Component> tooltip = context.getToolTip();
        tooltip.add(Component.empty());
        tooltip.add(Component.literal("Stress Impact:").withStyle(ChatFormatting.GRAY));
        ChatFormatting level = impact >= 8 ? ChatFormatting.RED : impact >= 4 ? ChatFormatting.GOLD : ChatFormatting.YELLOW;
        tooltip.add(Component.literal(" " + impact + "x RPM").withStyle(level));
    }
}
