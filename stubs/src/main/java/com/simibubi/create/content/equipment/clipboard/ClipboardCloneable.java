// Stand-in for Create's ClipboardCloneable (com.simibubi.create.content.equipment.clipboard), for building and running Lightworks without the game.
package com.simibubi.create.content.equipment.clipboard;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** Something whose settings the clipboard copies (right-click) and pastes (left-click) under its key. */
public interface ClipboardCloneable {

    String getClipboardKey();

    boolean writeToClipboard(HolderLookup.Provider registries, CompoundTag tag, Direction side);

    boolean readFromClipboard(HolderLookup.Provider registries, CompoundTag tag, Player player, Direction side, boolean simulate);
}
