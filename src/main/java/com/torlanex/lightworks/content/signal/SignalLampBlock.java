/*
 * Defines the housing block for a directional signal lamp: its state carries the facing and a 0–15
 * light level, while colour, signal and brightness live in a SignalLampBlockEntity. A new lamp
 * faces the clicked face and starts at its type's placed light level. Item use goes through the
 * block entity to Dyeing. Server-side neighbour changes make the block entity re-read redstone,
 * and the outline shape is rotated from an upward-facing shape to the current facing.
 */
package com.torlanex.lightworks.content.signal;

import com.torlanex.lightworks.content.Dyeing;
import com.torlanex.lightworks.content.LightType;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A facing-mounted signal lamp.
 *
 * <p>The block is the housing; its {@link SignalLampBlockEntity} holds the colour and strength,
 * handles dyeing, and keeps the block's light level up to date. A freshly placed lamp starts at its
 * type's placed light level.
 *
 * <p>The shape is given for an upward-facing lamp and rotated to whichever way the lamp faces.
 */
public class SignalLampBlock extends DirectionalBlock implements IBE<SignalLampBlockEntity>, IWrenchable {
	/** The lamp's current block light level, 0–15, kept in step by its block entity. */
	public static final IntegerProperty LIGHT = IntegerProperty.create("light", 0, 15);

	private final LightType lightType;
	/**
	 * Resolved only when getBlockEntityType is called, not at construction.
	 */
	private final Supplier<? extends BlockEntityType<? extends SignalLampBlockEntity>> blockEntityType;
	private final VoxelShaper shape;
	private final MapCodec<SignalLampBlock> codec;

	public SignalLampBlock(BlockBehaviour.Properties properties, LightType lightType,
						   Supplier<? extends BlockEntityType<? extends SignalLampBlockEntity>> blockEntityType,
						   VoxelShape upFacingShape) {
		super(properties);
		this.lightType = lightType;
		this.blockEntityType = blockEntityType;
		// Builds one shape for each direction from the upward-facing shape; getShape then looks
		// the current facing up here.
		this.shape = VoxelShaper.forDirectional(upFacingShape, Direction.UP);
		// Rebuilds the block with this lamp's type, block entity supplier and shape, so only the
		// properties come from the codec.
		this.codec = simpleCodec(props -> new SignalLampBlock(props, lightType, blockEntityType, upFacingShape));
		// getStateForPlacement starts from this default state, so a placed lamp holds placedLight
		// until its block entity recomputes LIGHT.
		registerDefaultState(stateDefinition.any()
			.setValue(FACING, Direction.UP)
			.setValue(LIGHT, lightType.placedLight()));
	}

	public LightType lightType() { return lightType; }

	@Override
	protected MapCodec<? extends DirectionalBlock> codec() { return codec; }

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, LIGHT);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Placing against the top of a block gives UP; placing against its east side gives EAST.
		return defaultBlockState().setValue(FACING, context.getClickedFace());
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
											  Player player, InteractionHand hand, BlockHitResult hit) {
		// The lamp's block entity and its LightState go to Dyeing.use, and its result becomes the
		// interaction result.
		return onBlockEntityUseItemOn(level, pos, be -> Dyeing.use(stack, level, pos, player, be, be.lightState()));
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos neighbourPos, boolean movedByPiston) {
		super.neighborChanged(state, level, pos, neighbour, neighbourPos, movedByPiston);
		// Server only: the block entity reads the strongest neighbour signal, then re-derives its
		// brightness and the LIGHT property.
		if (!level.isClientSide) withBlockEntityDo(level, pos, SignalLampBlockEntity::updateSignal);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return shape.get(state.getValue(FACING));
	}

	@Override
	protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// The visual shape is empty, while getShape still returns the rotated housing for the
		// outline.
		return Shapes.empty();
	}

	@Override
	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	protected BlockState mirror(BlockState state, Mirror mirror) {
		// The mirror becomes a rotation for the current facing, and state.rotate applies it
		// through rotate above. For example, a mirror that turns EAST into WEST gives a half turn
		// for that facing.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// IBE.onRemove removes the block entity when the block changes.
		IBE.onRemove(state, level, pos, newState);
	}

	@Override
	public Class<SignalLampBlockEntity> getBlockEntityClass() { return SignalLampBlockEntity.class; }

	@Override
	public BlockEntityType<? extends SignalLampBlockEntity> getBlockEntityType() { return blockEntityType.get(); }
}
