package com.torlanex.lightworks.content.directional;

import com.torlanex.lightworks.beam.PanTilt;
import com.torlanex.lightworks.content.BoardGate;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.content.SideValueBox;
import com.torlanex.lightworks.content.pantilt.PanTiltHeadBlockEntity;
import com.google.common.collect.ImmutableList;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Where the light points, in degrees — read from the block entity and written
 * through {@link DirectionalLightBlockEntity#setPanTilt}, so nothing can
 * disagree.
 *
 * <p>When the light sits on a pan-tilt head, the pan board reads and writes the
 * head's pan instead.
 */
public class AimBoard extends ScrollValueBehaviour {

	/** Pan board. */
	public static final BehaviourType<AimBoard> PAN = new BehaviourType<>("lightworks_pan");

	/** Tilt board. */
	public static final BehaviourType<AimBoard> TILT = new BehaviourType<>("lightworks_tilt");

	private static final Component LEFT = Component.literal("⟲").withStyle(ChatFormatting.BOLD);
	private static final Component RIGHT = Component.literal("⟳").withStyle(ChatFormatting.BOLD);
	private static final Component UP = Component.literal("↑").withStyle(ChatFormatting.BOLD);
	private static final Component DOWN = Component.literal("↓").withStyle(ChatFormatting.BOLD);

	private final DirectionalLightBlockEntity light;
	private final boolean pan;

	AimBoard(DirectionalLightBlockEntity light, boolean pan) {
		// The light's block must be a DirectionalLightBlock, or this cast fails.
		super(Component.translatable(pan ? "lightworks.aim.pan" : "lightworks.aim.tilt"), light,
			new Slot(pan, (DirectionalLightBlock) light.getBlockState().getBlock()));
		this.light = light;
		this.pan = pan;
		// On a pan-tilt head there is no tilt board.
		if (!pan)
			onlyActiveWhen(() -> light.head() == null);
	}

	/** Shown only while the board gate is open. */
	@Override
	public boolean isActive() {
		return super.isActive() && BoardGate.open(getWorld());
	}

	@Override
	public BehaviourType<?> getType() {
		return pan ? PAN : TILT;
	}

	public int netId() {
		return pan ? 1 : 2;
	}

	@Override
	public boolean writeToClipboard(HolderLookup.Provider registries, CompoundTag tag, Direction side) {
		// Copying and pasting through the clipboard is refused for both boards.
		return false;
	}

	@Override
	public boolean readFromClipboard(HolderLookup.Provider registries, CompoundTag tag, Player player, Direction side,
									 boolean simulate) {
		return false;
	}

	/** Dye in hand goes to the light, not the board. */
	@Override
	public boolean bypassesInput(ItemStack mainhandItem) {
		return mainhandItem.getItem() instanceof DyeItem;
	}

	// Everything the board shows is the aim, which the block entity keeps.
	@Override
	public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
	}

	@Override
	public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
	}

	// Vertical step of the mount's facing: floor lamps tilt only up, ceiling
	// lamps only down, wall lamps either way.
	private int fy() {
		return light.mountFacing().getStepY();
	}

	private List<Component> rows() {
		if (pan)
			return ImmutableList.of(LEFT, RIGHT);
		// A floor lamp (step +1) gets one UP row, and a ceiling lamp (step -1) one DOWN row. A
		// wall lamp (step 0) gets both rows.
		return fy() > 0 ? ImmutableList.of(UP)
			: fy() < 0 ? ImmutableList.of(DOWN)
			: ImmutableList.of(UP, DOWN);
	}

	@Override
	public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
		// On a head the pan board spans 180° in coarser steps.
		int max = pan ? (light.head() != null ? 180 : PanTilt.maxPan(fy())) : 90;
		// The coarse 45-degree step keys on max == 180, not on the head, so an off-head pan range
		// of 180 also steps by 45.
		return new ValueSettingsBoard(label, max, pan && max == 180 ? 45 : 15, rows(),
			new ValueSettingsFormatter(this::formatSettings));
	}

	@Override
	public ValueSettings getValueSettings() {
		PanTiltHeadBlockEntity head = pan ? light.head() : null;
		if (head != null) {
			// Row 0 is the negative direction, row 1 the positive one.
			int value = head.boardPan();
			// A head pan of -30 gives row 0 with value 30. A pan of 0 gives row 1 with value 0.
			return new ValueSettings(value < 0 ? 0 : 1, Math.abs(value));
		}
		PanTilt aim = light.panTilt();
		if (pan)
			return new ValueSettings(aim.pan() < 0 ? 0 : 1, Math.abs(aim.pan()));
		// On a wall a negative tilt reads as the down row; floor and ceiling have one row.
		return new ValueSettings(aim.tilt() < 0 && fy() == 0 ? 1 : 0, Math.abs(aim.tilt()));
	}

	@Override
	public void setValueSettings(Player player, ValueSettings settings, boolean ctrlDown) {
		// Write only an actual change.
		if (settings.equals(getValueSettings()))
			return;

		PanTiltHeadBlockEntity head = pan ? light.head() : null;
		if (head != null) {
			// Row 0 turns the negative way.
			head.setBoardPan(settings.row() == 0 ? -settings.value() : settings.value());
			playFeedbackSound(this);
			return;
		}
		PanTilt aim = light.panTilt();
		boolean negative;
		if (pan)
			negative = settings.row() == 0;
		else
			// A ceiling lamp only tilts negative; on a wall the down row is negative.
			negative = fy() < 0 || settings.row() == 1;
		// On a ceiling lamp a value of 30 becomes tilt -30 whatever the row. On a floor lamp it
		// becomes +30.
		int value = negative ? -settings.value() : settings.value();
		// Only the axis this board owns is replaced; the other keeps its current value.
		light.setPanTilt(pan ? new PanTilt(value, aim.tilt()) : new PanTilt(aim.pan(), value));
		playFeedbackSound(this);
	}

	@Override
	public String formatValue() {
		return formatSettings(getValueSettings()).getString();
	}

	private MutableComponent formatSettings(ValueSettings settings) {
		List<Component> rows = rows();
		// The row is clamped to the last row, so a one-row tilt board never indexes out of range.
		// On a floor lamp, row 1 shows UP.
		Component arrow = rows.get(Math.min(settings.row(), rows.size() - 1));
		return Component.empty().append(arrow).append(" " + settings.value() + "°");
	}

	/**
	 * Places the board on a side that is not along the light's facing, stood
	 * out from the centre and shifted along the facing: the pan board lower, the
	 * tilt board higher. Headlights keep their boards closer in.
	 */
	static class Slot extends SideValueBox {

		/** Board scale. */
		private static final float SIZE = 31f / 64f;

		/** How far the board stands out from the centre, per light type. */
		private static final double CLEAR_OF_HEAD = 37d / 64d;
		private static final double CLEAR_OF_SMALL_HEAD = 30d / 64d;

		private final double out;
		private final double along;

		Slot(boolean pan, DirectionalLightBlock block) {
			// Boards appear only on sides whose axis differs from the facing, which are the four
			// sides around the lamp.
			super((state, side) -> side.getAxis() != state.getValue(DirectionalLightBlock.FACING).getAxis());
			this.out = block.lightType() == LightType.HEADLIGHT ? CLEAR_OF_SMALL_HEAD : CLEAR_OF_HEAD;
			// Measured along the facing from the base: 31/128 puts the pan board below the centre,
			// and 93/128 puts the tilt board above it.
			this.along = pan ? 31d / 128d : 93d / 128d;
			this.scale = SIZE;
		}

		@Override
		public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
			Direction facing = state.getValue(DirectionalLightBlock.FACING);
			Vec3 side = Vec3.atLowerCornerOf(getSide().getNormal());
			Vec3 up = Vec3.atLowerCornerOf(facing.getNormal());
			// Example: facing UP, side NORTH, pan board on a non-headlight gives x 0.5, y 31/128
			// (0.5 - 33/128), z -5/64 (0.5 - 37/64).
			return new Vec3(0.5, 0.5, 0.5)
				.add(side.scale(out))
				.add(up.scale(along - 0.5));
		}

		@Override
		public float getScale() {
			return SIZE;
		}
	}
}
