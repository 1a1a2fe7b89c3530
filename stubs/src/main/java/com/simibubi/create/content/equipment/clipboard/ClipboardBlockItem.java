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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The clipboard in hand. On a block entity with {@link ClipboardCloneable} parts, a right-click copies
 * each part's settings under its key, and a left-click pastes them onto the parts with the same key;
 * sneaking does neither, and elsewhere a right-click places the clipboard.
 */
public class ClipboardBlockItem extends BlockItem {

    public ClipboardBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    /** Copies on a right-click, ahead of the block's own use. */
    public static void copy(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        List<ClipboardCloneable> parts = parts(event);
        if (parts.isEmpty())
            return;
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        Direction side = event.getFace();
        HolderLookup.Provider registries = event.getLevel().registryAccess();
        CompoundTag copied = new CompoundTag();
        for (ClipboardCloneable part : parts) {
            CompoundTag tag = new CompoundTag();
            if (part.writeToClipboard(registries, tag, side))
                copied.put(part.getClipboardKey(), tag);
        }
        if (copied.isEmpty())
            return;
        event.getItemStack().set(AllDataComponents.CLIPBOARD_COPIED_VALUES, copied);
        player.displayClientMessage(Component.literal("Settings copied to clipboard"), true);
    }

    /** Pastes on a left-click, instead of breaking the block. */
    public static void paste(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        List<ClipboardCloneable> parts = parts(event);
        if (parts.isEmpty())
            return;
        event.setCanceled(true);
        CompoundTag copied = event.getItemStack().get(AllDataComponents.CLIPBOARD_COPIED_VALUES);
        if (copied == null)
            return;
        Direction side = event.getFace();
        HolderLookup.Provider registries = event.getLevel().registryAccess();
        boolean pasted = false;
        for (ClipboardCloneable part : parts) {
            String key = part.getClipboardKey();
            if (!copied.contains(key) || !part.readFromClipboard(registries, copied.getCompound(key), player, side, true))
                continue;
            pasted |= part.readFromClipboard(registries, copied.getCompound(key), player, side, false);
        }
        if (pasted)
            player.displayClientMessage(Component.literal("Settings applied from clipboard"), true);
    }

    /** The parts to copy or paste: none unless a clipboard is in hand, the player is not sneaking and it is the server. */
    private static List<ClipboardCloneable> parts(PlayerInteractEvent event) {
        List<ClipboardCloneable> parts = new ArrayList<>();
        if (!(event.getItemStack().getItem() instanceof ClipboardBlockItem) || event.getEntity().isShiftKeyDown()
            || event.getLevel().isClientSide)
            return parts;
        BlockEntity be = event.getLevel().getBlockEntity(event.getPos());
        if (be instanceof ClipboardCloneable cloneable)
            parts.add(cloneable);
        if (be instanceof SmartBlockEntity sbe)
            for (BlockEntityBehaviour behaviour : sbe.getAllBehaviours())
                if (behaviour instanceof ClipboardCloneable cloneable)
                    parts.add(cloneable);
        return parts;
    }
}
