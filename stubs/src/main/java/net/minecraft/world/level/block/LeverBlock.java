// Stand-in for Minecraft's LeverBlock (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Click to switch; gives 15 around it and strong power into the block it hangs on. */
public class LeverBlock extends FaceAttachedHorizontalDirectionalBlock {
    public static final MapCodec<LeverBlock> CODEC = simpleCodec(LeverBlock::new);
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public LeverBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false)
            .setValue(FACE, net.minecraft.world.level.block.state.properties.AttachFace.WALL));
    }

    @Override
    protected MapCodec<LeverBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACE, FACING, POWERED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction out = getConnectedDirection(state);
        // A 6x6 plate against its support, 3 pixels thick, with the handle's reach
        double lo = out.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 0 : 10, hi = lo + 6;
        return switch (out.getAxis()) {
            case X -> box(lo, 4, 5, hi, 12, 11);
            // Floor and ceiling plates stay long along Z whatever FACING is; the game turns them
            // along X when facing east or west.
            case Y -> box(5, lo, 4, 11, hi, 12);
            case Z -> box(5, 4, lo, 11, 12, hi);
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide) {
            // No click sound or game event here, unlike the game's lever.
            BlockState switched = state.cycle(POWERED);
            level.setBlock(pos, switched, UPDATE_ALL);
            updateNeighbours(switched, level, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && state.getValue(POWERED))
            updateNeighbours(state, level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * isSignalSource is not overridden, so it stays false, while the game's lever reports itself a
     * signal source.
     */
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) && getConnectedDirection(state) == direction ? 15 : 0;
    }
}
