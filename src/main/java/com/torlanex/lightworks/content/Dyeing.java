package com.torlanex.lightworks.content;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Right-clicking a lamp with a dye: the one way every lamp takes a colour, most of them into a {@link LightState}.
 */
public final class Dyeing {

    private Dyeing() {}

    /**
     * Dyes the lamp's state with the held dye on the server, using up one dye outside creative,
     * then syncs the block entity and plays the dye sound. A lamp already that colour costs
     * nothing and stays as it is. Anything but a dye passes to the default interaction.
     */
    public static ItemInteractionResult use(ItemStack stack, Level level, BlockPos pos, Player player,
            SmartBlockEntity blockEntity, LightState state) {
        return use(stack, level, pos, player, state.colour(), colour -> {
            state.setColour(colour);
            blockEntity.notifyUpdate();
        });
    }

    /** The same for a lamp that keeps its colour elsewhere: {@code apply} sets the new colour, on the server. */
    public static ItemInteractionResult use(ItemStack stack, Level level, BlockPos pos, Player player,
            @Nullable DyeColor current, Consumer<DyeColor> apply) {
        if (!(stack.getItem() instanceof DyeItem dye)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        DyeColor colour = dye.getDyeColor();
        // The client only reports success; the colour reaches it with the block's data.
        if (!level.isClientSide && colour != current) {
            apply.accept(colour);
            if (!player.isCreative()) {
                stack.shrink(1);
            }
            level.playSound(null, pos, SoundEvents.DYE_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
