// Stand-in for Create's ValueSettingsBehaviour (com.simibubi.create.foundation.blockEntity.behaviour), for building and running Lightworks without the game.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.content.equipment.clipboard.ClipboardCloneable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A behaviour with a value board: a value box on the block, rows of values picked by the player. */
public interface ValueSettingsBehaviour extends ClipboardCloneable {

    /** A picked value: the board's row and the value in it. */
    record ValueSettings(int row, int value) {
        public MutableComponent format() {
            return Component.literal(String.valueOf(value));
        }
    }

    /** Whether a hit at this world position lands on the value box. */
    boolean testHit(Vec3 hit);

    boolean isActive();

    ValueBoxTransform getSlotPositioning();

    ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult);

    void setValueSettings(Player player, ValueSettings valueSetting, boolean ctrlDown);

    ValueSettings getValueSettings();

    default boolean acceptsValueSettings() {
        return true;
    }

    /** True when the held item should skip the board and go to the block's own interaction. */
    default boolean bypassesInput(ItemStack mainhandItem) {
        return false;
    }

    default void playFeedbackSound(BlockEntityBehaviour origin) {
        Level level = origin.getWorld();
        BlockPos pos = origin.getPos();
        if (level != null)
            level.playSound(null, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5,
                SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.25f, 2f);
    }

    @Override
    default String getClipboardKey() {
        return "Settings";
    }

    @Override
    default boolean writeToClipboard(HolderLookup.Provider registries, CompoundTag tag, Direction side) {
        if (!acceptsValueSettings())
            return false;
        ValueSettings settings = getValueSettings();
        tag.putInt("Row", settings.row());
        tag.putInt("Value", settings.value());
        return true;
    }

    @Override
    default boolean readFromClipboard(HolderLookup.Provider registries, CompoundTag tag, Player player, Direction side,
        boolean simulate) {
        if (!acceptsValueSettings() || !tag.contains("Row") || !tag.contains("Value"))
            return false;
        if (simulate)
            return true;
        setValueSettings(player, new ValueSettings(tag.getInt("Row"), tag.getInt("Value")), false);
        return true;
    }
}
