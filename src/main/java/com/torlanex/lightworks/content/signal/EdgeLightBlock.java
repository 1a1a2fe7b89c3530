package com.torlanex.lightworks.content.signal;

import com.torlanex.lightworks.LightworksConfig;
import com.torlanex.lightworks.content.Dyeing;
import com.torlanex.lightworks.registry.LightworksBlockEntities;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.api.contraption.BlockMovementChecks;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A low marker light. Unlike the other lamps it keeps everything in its block state: the face it
 * sits on, its dye colour and its redstone brightness. The block entity only serves the goggles and
 * the Ponder lens.
 */
public class EdgeLightBlock extends DirectionalBlock implements IBE<EdgeLightBlockEntity>, IWrenchable {

	/** The dye colour; white until dyed. */
	public static final EnumProperty<DyeColor> COLOUR = EnumProperty.create("colour", DyeColor.class);
	/** 0–15, set from redstone through {@link LightworksConfig#brightnessFor}. */
	public static final IntegerProperty BRIGHTNESS = IntegerProperty.create("brightness", 0, 15);

	private static final MapCodec<EdgeLightBlock> CODEC = simpleCodec(EdgeLightBlock::new);

	public EdgeLightBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any()
			.setValue(FACING, Direction.UP)
			.setValue(COLOUR, DyeColor.WHITE)
			.setValue(BRIGHTNESS, 15));
	}

	/** The block light for a state: its brightness. */
	public static int lightLevel(BlockState state) {
		return state.getValue(BRIGHTNESS);
	}

	/**
	 * Lets an edge light travel with the block it sits on. This runs before the blocks are
	 * registered, so the check tests the block's class rather than the registered block.
	 */
	public static void registerMovementChecks() {
		BlockMovementChecks.registerAttachedCheck((state, level, pos, direction) ->
			state.getBlock() instanceof EdgeLightBlock && direction == state.getValue(FACING).getOpposite()
				? BlockMovementChecks.CheckResult.SUCCESS
				: BlockMovementChecks.CheckResult.PASS);
	}

	@Override
	protected MapCodec<? extends DirectionalBlock> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, COLOUR, BRIGHTNESS);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Faces out of the clicked face, and starts at the brightness the redstone around it gives.
		int signal = context.getLevel().getBestNeighborSignal(context.getClickedPos());
		return defaultBlockState()
			.setValue(FACING, context.getClickedFace())
			.setValue(BRIGHTNESS, LightworksConfig.brightnessFor(signal));
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
											  Player player, InteractionHand hand, BlockHitResult hitResult) {
		return Dyeing.use(stack, level, pos, player, state.getValue(COLOUR),
			colour -> level.setBlock(pos, state.setValue(COLOUR, colour), Block.UPDATE_CLIENTS));
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos neighbourPos,
								   boolean movedByPiston) {
		super.neighborChanged(state, level, pos, neighbour, neighbourPos, movedByPiston);
		if (level.isClientSide)
			return;
		int brightness = LightworksConfig.brightnessFor(level.getBestNeighborSignal(pos));
		// Written only when it changes; clients get the new state, and the light level follows it.
		if (state.getValue(BRIGHTNESS) != brightness)
			level.setBlock(pos, state.setValue(BRIGHTNESS, brightness), Block.UPDATE_CLIENTS);
	}

	@Override
	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	protected BlockState mirror(BlockState state, Mirror mirror) {
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		IBE.onRemove(state, level, pos, newState);
	}

	@Override
	public Class<EdgeLightBlockEntity> getBlockEntityClass() {
		return EdgeLightBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends EdgeLightBlockEntity> getBlockEntityType() {
		return LightworksBlockEntities.EDGE_LIGHT.get();
	}
}
