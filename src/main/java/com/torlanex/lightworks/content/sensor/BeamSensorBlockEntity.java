/*
 * Keeps the sensor's colour filter in a LightState, saved and loaded with the block entity's data.
 * On the server it registers position, facing and filter with BeamSensors in initialize. tick
 * compares the live filter and facing with the values last registered and registers again when
 * either differs. invalidate removes the entry. The goggle tooltip reads power from the block
 * state and the filter from the light state.
 */
package com.torlanex.lightworks.content.sensor;

import com.torlanex.lightworks.content.LightGoggles;
import com.torlanex.lightworks.content.LightState;
import com.torlanex.lightworks.light.BeamSensors;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Beam Sensor — registers its position, facing and colour filter with {@code BeamSensors} on the
 * server and re-registers whenever the filter or the facing (after a wrench) changes.
 */
public class BeamSensorBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {

	/**
	 * The colour filter. Dyeing changes it through lightState(), and a null colour accepts any
	 * colour.
	 */
	private final LightState state = new LightState();
	/**
	 * Holds the filter and facing last sent to BeamSensors, which tick compares against.
	 */
	private DyeColor registeredFilter;
	private Direction registeredFacing;
	/**
	 * Stays false on the client and after invalidate, so tick never re-registers in either case.
	 */
	private boolean registered;

	public BeamSensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
		super(type, pos, blockState);
	}

	public LightState lightState() {
		return state;
	}

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

	@Override
	public void initialize() {
		super.initialize();
		// First registration. Before this, tick skips its check because registered is still false.
		register();
	}

	@Override
	public void tick() {
		super.tick();
		// The filter is compared by identity, and null means any colour. Once the sensor is
		// registered, a new dye or facing is pushed to BeamSensors on the next tick.
		if (registered && (registeredFilter != state.colour() || registeredFacing != getBlockState().getValue(BeamSensorBlock.FACING)))
			register();
	}

	private void register() {
		// Clients and unattached entities return before registered is set.
		if (level == null || level.isClientSide)
			return;
		// Called again after a change, it puts the new filter and facing for the same position.
		BeamSensors.put(level, worldPosition, getBlockState().getValue(BeamSensorBlock.FACING), state.colour());
		registeredFilter = state.colour();
		registeredFacing = getBlockState().getValue(BeamSensorBlock.FACING);
		registered = true;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Only the server removes the entry, matching where register puts it.
		if (level != null && !level.isClientSide)
			BeamSensors.remove(level, worldPosition);
		registered = false;
	}

	@Override
	public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
		LightGoggles.title(tooltip, getBlockState().getBlock().getName());

		// The power comes from the block state, so the tooltip matches what the block emits.
		int power = getBlockState().getValue(BeamSensorBlock.POWER);
		LightGoggles.line(tooltip, "sensor_signal", power > 0 ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY, power);

		DyeColor filter = state.colour();
		// A null filter shows as "any" rather than a colour name.
		if (filter == null)
			LightGoggles.line(tooltip, "sensor_filter_any", ChatFormatting.AQUA);
		else
			LightGoggles.line(tooltip, "sensor_filter", ChatFormatting.AQUA,
				Component.translatable("color.minecraft." + filter.getName()));

		// The dye hint appears only while sneaking.
		if (isPlayerSneaking)
			LightGoggles.hint(tooltip, "sensor_dye");
		return true;
	}

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		state.write(tag);
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		// If a read changes the colour, the next tick sees it differ from registeredFilter and
		// registers again.
		state.read(tag);
	}

}
