// Stand-in for Create's ClipboardBlockItem (com.simibubi.create.content.equipment.clipboard), for building and running Lightworks without the game.
package com.simibubi.create.content.equipment.clipboard;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The clipboard in hand. On a block entity with {@link ClipboardCloneable} parts, a sneak-click
 * copies each part's settings under its key, and a click pastes them onto the parts with the same
 * key; on anything else it places the clipboard.
 */
public class ClipboardBlockItem extends BlockItem {

    public ClipboardBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        Level level = context.getLevel();
        List<ClipboardCloneable> parts = cloneables(level.getBlockEntity(context.getClickedPos()));
        if (player == null || parts.isEmpty())
            return super.useOn(context);
        if (level.isClientSide)
            return InteractionResult.SUCCESS;
        ItemStack clipboard = context.getItemInHand();
        Direction side = context.getClickedFace();
        HolderLookup.Provider registries = level.registryAccess();
        if (player.isShiftKeyDown()) {
            CompoundTag copied = new CompoundTag();
            for (ClipboardCloneable part : parts) {
                CompoundTag tag = new CompoundTag();
                if (part.writeToClipboard(registries, tag, side))
                    copied.put(part.getClipboardKey(), tag);
            }
            if (copied.isEmpty())
                return InteractionResult.PASS;
            clipboard.set(AllDataComponents.CLIPBOARD_COPIED_VALUES, copied);
            player.displayClientMessage(Component.literal("Settings copied to clipboard"), true);
            return InteractionResult.SUCCESS;
        }
        CompoundTag copied = clipboard.get(AllDataComponents.CLIPBOARD_COPIED_VALUES);
        if (copied == null)
            return InteractionResult.PASS;
        boolean pasted = false;
        for (ClipboardCloneable part : parts) {
            String key = part.getClipboardKey();
            if (!copied.contains(key) || !part.readFromClipboard(registries, copied.getCompound(key), player, side, true))
                continue;
            pasted |= part.readFromClipboard(registries, copied.getCompound(key), player, side, false);
        }
        if (pasted)
            player.displayClientMessage(Component.literal("Settings applied from clipboard"), true);
        return pasted ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }

    private static List<ClipboardCloneable> cloneables(BlockEntity be) {
        List<ClipboardCloneable> parts = new ArrayList<>();
        if (be instanceof ClipboardCloneable cloneable)
            parts.add(cloneable);
        if (be instanceof SmartBlockEntity sbe)
            for (BlockEntityBehaviour behaviour : sbe.getAllBehaviours())
                if (behaviour instanceof ClipboardCloneable cloneable)
                    parts.add(cloneable);
        return parts;
    }
}
