// Stand-in for Create's AnalogLeverBlock (com.simibubi.create.content.redstone.analogLever), for building and running Lightworks without the game.
package com.simibubi.create.content.redstone.analogLever;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A lever with 16 steps: each click raises its signal by one (sneaking lowers it). The signal is
 * weak on every side and strong into the block it hangs on.
 */
public class AnalogLeverBlock extends FaceAttachedHorizontalDirectionalBlock implements IBE<AnalogLeverBlockEntity> {

    public AnalogLeverBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACE, AttachFace.FLOOR).setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACE, FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Uses the clicked face with no survival check. The vanilla method this replaces tries the
        // player's looking directions in turn and returns null if the lever could hang on none of
        // them.
        Direction clicked = context.getClickedFace();
        if (clicked.getAxis().isHorizontal())
            return defaultBlockState().setValue(FACE, AttachFace.WALL).setValue(FACING, clicked);
        return defaultBlockState().setValue(FACE, clicked == Direction.UP ? AttachFace.FLOOR : AttachFace.CEILING)
            .setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction out = getConnectedDirection(state);
        double lo = out.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 0 : 13, hi = lo + 3;
        return switch (out.getAxis()) {
            case X -> box(lo, 3, 3, hi, 13, 13);
            case Y -> box(3, lo, 3, 13, hi, 13);
            case Z -> box(3, 3, lo, 13, 13, hi);
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Create's lever also spawns particles on the client; this stub does nothing on the
        // client.
        if (!level.isClientSide)
            withBlockEntityDo(level, pos, lever -> lever.changeState(player.isShiftKeyDown()));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        boolean powered = !state.is(newState.getBlock()) && getBlockEntityOptional(level, pos).map(be -> be.getState() > 0).orElse(false);
        IBE.onRemove(state, level, pos, newState);
        if (powered)
            updateNeighbours(state, level, pos);
    }

    /**
     * This stub does not override isSignalSource, so it stays false, while Create's lever returns
     * true; redstone dust checks that flag to decide whether to connect.
     */
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return getBlockEntityOptional(level, pos).map(AnalogLeverBlockEntity::getState).orElse(0);
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return getConnectedDirection(state) == direction ? getSignal(state, level, pos, direction) : 0;
    }

    @Override
    public Class<AnalogLeverBlockEntity> getBlockEntityClass() {
        return AnalogLeverBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AnalogLeverBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.ANALOG_LEVER.get();
    }
}
