package com.torlanex.lightworks.content.pantilt;

import com.torlanex.lightworks.registry.LightworksBlockEntities;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The pan and tilt head: a kinetic mount whose shaft enters opposite {@link #FACING} and which
 * carries a directional light on its {@link #FACING} side. Its block entity pans with the shaft and
 * tilts with redstone.
 */
public class PanTiltHeadBlock extends DirectionalKineticBlock implements IBE<PanTiltHeadBlockEntity> {

    public PanTiltHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Without a placer the head keeps its default pan.
        if (placer != null) {
            withBlockEntityDo(level, pos, head -> head.placedFacing(placer.getDirection()));
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos neighbourPos,
                                   boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbour, neighbourPos, movedByPiston);
        // Redstone tilts the head; only the server reads it.
        if (!level.isClientSide) {
            withBlockEntityDo(level, pos, PanTiltHeadBlockEntity::updateSignal);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        IBE.onRemove(state, level, pos, newState);
    }

    @Override
    public Class<PanTiltHeadBlockEntity> getBlockEntityClass() {
        return PanTiltHeadBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PanTiltHeadBlockEntity> getBlockEntityType() {
        return LightworksBlockEntities.PAN_TILT_HEAD.get();
    }
}
