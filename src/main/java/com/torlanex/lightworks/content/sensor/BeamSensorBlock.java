/*
 * Defines a directional, wrench-rotatable block whose state holds both where it points and the
 * redstone power it emits. Placement points it at the clicked face. Item use goes to the block
 * entity's light state for dyeing. setPower is the single write path for POWER, and each signal
 * query reads the stored value back. Neighbour updates cover both the sensor's own position and
 * the block behind it, so a change, or removal while powered, reaches the blocks around the one it
 * is mounted on.
 */
package com.torlanex.lightworks.content.sensor;

import com.torlanex.lightworks.content.Dyeing;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Beam Sensor — a wrench-rotatable directional block that emits a 0-15 redstone signal held in its
 * {@link #POWER} state.
 */
public class BeamSensorBlock extends DirectionalBlock implements IBE<BeamSensorBlockEntity>, IWrenchable {

	/** 0-15 output power. */
	public static final IntegerProperty POWER = BlockStateProperties.POWER;

	/**
	 * Resolved only in getBlockEntityType, so the type can be supplied before it exists.
	 */
	private final Supplier<? extends BlockEntityType<? extends BeamSensorBlockEntity>> blockEntityType;
	private final VoxelShaper shape;
	private final MapCodec<BeamSensorBlock> codec;

	public BeamSensorBlock(BlockBehaviour.Properties properties, Supplier<? extends BlockEntityType<? extends BeamSensorBlockEntity>> blockEntityType,
		VoxelShape upShape) {
		super(properties);
		this.blockEntityType = blockEntityType;
		// One shape is given for the UP facing, and the shaper derives the rotated shape for every
		// other facing.
		this.shape = VoxelShaper.forDirectional(upShape, Direction.UP);
		// The codec rebuilds the block with the same block entity supplier and up shape, changing
		// only the properties.
		this.codec = simpleCodec(p -> new BeamSensorBlock(p, blockEntityType, upShape));
		// A fresh sensor points UP and emits nothing.
		registerDefaultState(stateDefinition.any()
			.setValue(FACING, Direction.UP)
			.setValue(POWER, 0));
	}

	@Override
	protected MapCodec<? extends DirectionalBlock> codec() {
		return codec;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// Both properties must be added here, because setValue on a property missing from the
		// definition throws.
		builder.add(FACING, POWER);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The clicked face becomes FACING, so clicking the top of a block gives UP and the sensor
		// sits on that block. POWER keeps its default of 0.
		return defaultBlockState().setValue(FACING, context.getClickedFace());
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
		InteractionHand hand, BlockHitResult hitResult) {
		// Dyeing works on the block entity's light state, so a dye sets the sensor's colour
		// filter.
		return onBlockEntityUseItemOn(level, pos, sensor -> Dyeing.use(stack, level, pos, player, sensor, sensor.lightState()));
	}

	/**
	 * Sets the emitted signal strength on the state property and notifies the neighbours, including
	 * those of the block the sensor is mounted on.
	 */
	public void setPower(Level level, BlockPos pos, BlockState state, int power) {
		// An unchanged power level returns early, which skips both the block write and the
		// neighbour updates.
		if (state.getValue(POWER) == power)
			return;
		// UPDATE_ALL sends the new state to clients as well as to neighbours.
		level.setBlock(pos, state.setValue(POWER, power), Block.UPDATE_ALL);
		// Passing the old state is fine here, because only FACING is read and it has not changed.
		updateNeighbours(level, pos, state);
	}

	private void updateNeighbours(Level level, BlockPos pos, BlockState state) {
		level.updateNeighborsAt(pos, this);
		// Opposite of FACING is the mounting block, for example the block below when FACING is UP.
		// Its neighbours are updated so the strong power given to it spreads on.
		level.updateNeighborsAt(pos.relative(state.getValue(FACING).getOpposite()), this);
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		// Reports itself as a source even at power 0, since the stored level can change at any
		// time.
		return true;
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// The weak signal is the same on every side.
		return state.getValue(POWER);
	}

	@Override
	protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// Strong power only into the block the sensor is mounted on.
		return direction == state.getValue(FACING) ? state.getValue(POWER) : 0;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// The shape for the current facing comes from the shaper.
		return shape.get(state.getValue(FACING));
	}

	@Override
	protected BlockState rotate(BlockState state, Rotation rotation) {
		// Only FACING turns, and POWER is kept.
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	protected BlockState mirror(BlockState state, Mirror mirror) {
		// The mirror is turned into the rotation it applies to the current facing.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	/** Clear a powered output so neighbors do not keep reading the missing sensor. */
	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// Read before removal. It is true only when the sensor was powering and is being replaced
		// by a different block, so a state change of this same block, such as a power update,
		// triggers nothing here.
		boolean powered = state.getValue(POWER) > 0 && !state.is(newState.getBlock());
		// IBE.onRemove handles the block entity side of the removal.
		IBE.onRemove(state, level, pos, newState);
		// Runs after the removal so neighbours read the new block and lose the signal.
		if (powered)
			updateNeighbours(level, pos, state);
	}

	@Override
	public Class<BeamSensorBlockEntity> getBlockEntityClass() {
		return BeamSensorBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends BeamSensorBlockEntity> getBlockEntityType() {
		// The supplier is resolved on each call.
		return blockEntityType.get();
	}

}
