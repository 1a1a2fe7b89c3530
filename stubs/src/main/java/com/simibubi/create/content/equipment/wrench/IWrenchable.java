// Stand-in for Create's IWrenchable (com.simibubi.create.content.equipment.wrench), for building and running Lightworks without the game.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** A block the wrench works on: a click turns it, a sneak-click takes it up. */
public interface IWrenchable {

    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState rotated = getRotatedBlockState(state, context.getClickedFace());
        if (rotated == state)
            return InteractionResult.PASS;
        if (!level.isClientSide) {
            level.setBlock(pos, rotated, Block.UPDATE_ALL);
            level.playSound(null, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5,
                SoundEvents.ITEM_FRAME_ROTATE_ITEM, SoundSource.BLOCKS, 1, 1);
        }
        return InteractionResult.SUCCESS;
    }

    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        if (!level.isClientSide) {
            ItemStack drop = new ItemStack(state.getBlock().asItem());
            if (player != null && !player.isCreative() && !drop.isEmpty())
                player.getInventory().placeItemBackInInventory(drop);
            level.destroyBlock(pos, false);
            level.playSound(null, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5,
                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, .2f, 1);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Turns the block a quarter about the axis of the clicked face. A facing along that axis, which
     * such a turn leaves alone, is turned about the next axis instead.
     */
    default BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        if (originalState.hasProperty(BlockStateProperties.FACING)) {
            Direction facing = originalState.getValue(BlockStateProperties.FACING);
            Direction.Axis axis = targetedFace.getAxis();
            if (facing.getAxis() == axis)
                axis = Direction.Axis.values()[(axis.ordinal() + 1) % 3];
            return originalState.setValue(BlockStateProperties.FACING, turn(facing, axis));
        }
        if (originalState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            Direction facing = originalState.getValue(BlockStateProperties.HORIZONTAL_FACING);
            return originalState.setValue(BlockStateProperties.HORIZONTAL_FACING, turn(facing, Direction.Axis.Y));
        }
        return originalState;
    }

    /** A quarter turn about {@code axis}, counter-clockwise seen from its positive end. */
    private static Direction turn(Direction facing, Direction.Axis axis) {
        int x = facing.getStepX(), y = facing.getStepY(), z = facing.getStepZ();
        return switch (axis) {
            case X -> Direction.getNearest(x, -z, y);
            case Y -> Direction.getNearest(z, y, -x);
            case Z -> Direction.getNearest(-y, x, z);
        };
    }
}
