/*
 * One block class serves every face-mounted directional light; each registration supplies its
 * LightType, block-entity type and upward shape. On placement, FACING is set from the clicked
 * face. ON_HEAD records whether the block behind is a pan-tilt head facing the same way; it is set
 * at placement and recomputed by updateShape. Aim, signal and dye are kept by the block entity:
 * the block forwards the placer's direction, neighbour changes (server side only) and item use to
 * it.
 */
package com.torlanex.lightworks.content.directional;

import com.torlanex.lightworks.content.Dyeing;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.content.pantilt.PanTiltHeadBlock;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A face-mounted directional light. The same class serves every such light;
 * its {@link LightType} tells them apart.
 */
public class DirectionalLightBlock extends DirectionalBlock implements IBE<DirectionalLightBlockEntity>, IWrenchable {

	/**
	 * Whether the block behind this light is a {@link PanTiltHeadBlock} facing
	 * the same way. Set on placement and kept up to date as that neighbour
	 * changes.
	 */
	public static final BooleanProperty ON_HEAD = BooleanProperty.create("on_head");

	private final LightType lightType;
	/**
	 * Held as a supplier and resolved in getBlockEntityType rather than stored as a type.
	 */
	private final Supplier<? extends BlockEntityType<? extends DirectionalLightBlockEntity>> blockEntityType;
	private final VoxelShaper shape;
	private final MapCodec<DirectionalLightBlock> codec;

	/**
	 * @param upShape    the mount's silhouette, with the lamp pointing up; the
	 *                   other faces are this one rotated
	 */
	public DirectionalLightBlock(BlockBehaviour.Properties properties, LightType lightType,
								 Supplier<? extends BlockEntityType<? extends DirectionalLightBlockEntity>> blockEntityType,
								 VoxelShape upShape) {
		super(properties);
		this.lightType = lightType;
		this.blockEntityType = blockEntityType;
		// Rotates the upward silhouette into a shape for each facing, so getShape only looks one
		// up.
		this.shape = VoxelShaper.forDirectional(upShape, Direction.UP);
		// The codec rebuilds the block with this instance's light type, block-entity supplier and
		// shape; only the properties come from decoded data.
		this.codec = simpleCodec(p -> new DirectionalLightBlock(p, lightType, blockEntityType, upShape));
		// FACING and ON_HEAD must both be registered in createBlockStateDefinition, or these
		// setValue calls would fail.
		registerDefaultState(stateDefinition.any()
			.setValue(FACING, Direction.UP)
			.setValue(ON_HEAD, false));
	}

	public LightType lightType() {
		return lightType;
	}

	@Override
	protected MapCodec<? extends DirectionalBlock> codec() {
		return codec;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, ON_HEAD);
	}

	/** Faces out of the clicked face; on a matching head it is marked as such. */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		Direction facing = context.getClickedFace();
		// The mount is the block the light is attached to, one step against the facing. For
		// example, clicking the top of a block at y 64 places the light at y 65 facing UP, with
		// the mount at y 64.
		BlockState mount = context.getLevel().getBlockState(context.getClickedPos().relative(facing.getOpposite()));
		return defaultBlockState()
			.setValue(FACING, facing)
			.setValue(ON_HEAD, isHeadFor(facing, mount));
	}

	/** Is there a head on this mount, looking the way the lamp looks? */
	static boolean isHeadFor(Direction facing, BlockState mount) {
		// The instanceof check comes first, so PanTiltHeadBlock.FACING is only read from a state
		// that has it.
		return mount.getBlock() instanceof PanTiltHeadBlock
			&& mount.getValue(PanTiltHeadBlock.FACING) == facing;
	}

	@Override
	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbour,
									 LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
		Direction facing = state.getValue(FACING);
		// Only the neighbour on the mount side can change ON_HEAD; updates from every other side
		// leave the state as it is.
		if (direction != facing.getOpposite())
			return state;
		// Recomputed on every update from the mount, so a head that is removed or turned away
		// clears ON_HEAD.
		return state.setValue(ON_HEAD, isHeadFor(facing, neighbour));
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// Set the initial aim from the direction the placer faces.
		if (placer != null) {
			withBlockEntityDo(level, pos, light -> {
				light.aimLevel(placer.getDirection());
			});
		}
	}

	/**
	 * Returning PASS in place of the interface's own wrench handling leaves FACING as placed.
	 */
	@Override
	public InteractionResult onWrenched(BlockState state, UseOnContext context) {
		// The wrench does nothing here.
		return InteractionResult.PASS;
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
											  Player player, InteractionHand hand, BlockHitResult hitResult) {
		return onBlockEntityUseItemOn(level, pos,
			light -> Dyeing.use(stack, level, pos, player, light, light.lightState()));
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos neighbourPos,
								   boolean movedByPiston) {
		super.neighborChanged(state, level, pos, neighbour, neighbourPos, movedByPiston);
		// Only the server re-reads the signal; clients hear of the result from the block entity.
		if (!level.isClientSide)
			withBlockEntityDo(level, pos, DirectionalLightBlockEntity::updateSignal);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// The collision and outline shapes follow the facing, using the shapes rotated in the
		// constructor.
		return shape.get(state.getValue(FACING));
	}

	@Override
	protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// The visual shape is empty, while getShape still supplies the mounted silhouette.
		return Shapes.empty();
	}

	@Override
	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	protected BlockState mirror(BlockState state, Mirror mirror) {
		// A mirror becomes the rotation it implies for the current facing; rotations leave UP and
		// DOWN facings unchanged.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// Delegates to the IBE helper, which handles the block entity when the block is removed.
		IBE.onRemove(state, level, pos, newState);
	}

	@Override
	public Class<DirectionalLightBlockEntity> getBlockEntityClass() {
		// Create's IBE helpers such as withBlockEntityDo use this class to check the block entity
		// they find.
		return DirectionalLightBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends DirectionalLightBlockEntity> getBlockEntityType() {
		return blockEntityType.get();
	}
}
