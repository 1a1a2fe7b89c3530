package com.torlanex.lightworks.light;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The invisible block a beam leaves where it lands: it gives {@link #LEVEL} block light and
 * nothing else. It only ever takes the place of air, and gives air back when the beam moves on.
 */
public class BeamLightBlock extends Block implements EntityBlock {

    /** The block light it gives, 0–15. */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);

    public BeamLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 15));
    }

    /**
     * The beam light to put in place of {@code replaced}, at {@code level}. Only free space is
     * replaced (see {@link #canHold}), so nothing of it carries over.
     */
    public static BlockState replacing(BlockState replaced, BlockState light, int level) {
        return light.setValue(LEVEL, level);
    }

    /** What is left when the beam light at {@code state} goes: free space again. */
    public static BlockState emptied(BlockState state) {
        return Blocks.AIR.defaultBlockState();
    }

    /** Whether a beam light may go here: free space only, never another beam light. */
    public static boolean canHold(BlockState state) {
        return state.isAir();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Nothing to see, hit or stand on; the other shapes follow this one.
        return Shapes.empty();
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BeamLightBlockEntity(pos, state);
    }

    /** Only the server checks on the owner; light blocks on the client belong to the client's beams. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof BeamLightBlockEntity light)
                light.tick();
        };
    }
}
