/*
 * A kinetic block that takes its shaft on the face opposite FACING and rotates about FACING's
 * axis. Dye clicks go to Dyeing with the block entity's light state. On the server, neighbour
 * changes make the block entity re-read its redstone signal. Its visual shape is empty, and
 * removal is handled through IBE so the block entity can clear up.
 */
package com.torlanex.lightworks.content.beacon;

import com.torlanex.lightworks.content.Dyeing;
import com.torlanex.lightworks.registry.LightworksBlockEntities;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The rotating beacon: a kinetic block whose shaft enters opposite {@link #FACING}; its block
 * entity turns two beams about that axis.
 */
public class RotatingBeaconBlock extends DirectionalKineticBlock implements IBE<RotatingBeaconBlockEntity> {

    public RotatingBeaconBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The facing's axis, so a beacon facing up turns about Y and takes its shaft from below.
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // Only the back face takes a shaft, so a shaft on any other side does not connect.
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Runs the dye interaction against this position's block entity. A held item that is not a
        // dye passes to the default interaction.
        return onBlockEntityUseItemOn(level, pos,
                beacon -> Dyeing.use(stack, level, pos, player, beacon, beacon.lightState()));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos neighbourPos,
                                   boolean movedByPiston) {
        // The kinetic block's own neighbour handling runs first. The redstone re-read happens only
        // on the server, which owns the signal.
        super.neighborChanged(state, level, pos, neighbour, neighbourPos, movedByPiston);
        if (!level.isClientSide) {
            withBlockEntityDo(level, pos, RotatingBeaconBlockEntity::updateSignal);
        }
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Empty, so the beams leave the block instead of stopping inside it.
        return Shapes.empty();
    }

    /** The block entity takes its light blocks down with it. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        IBE.onRemove(state, level, pos, newState);
    }

    @Override
    public Class<RotatingBeaconBlockEntity> getBlockEntityClass() {
        return RotatingBeaconBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RotatingBeaconBlockEntity> getBlockEntityType() {
        // Must be the registered type for the class that getBlockEntityClass returns.
        return LightworksBlockEntities.ROTATING_BEACON.get();
    }
}
