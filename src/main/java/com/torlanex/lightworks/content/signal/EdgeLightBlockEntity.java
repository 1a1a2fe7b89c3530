/*
 * Supplies the goggle tooltip for an edge light: its name, its brightness taken from the block
 * state, and, while sneaking, hints for dyeing and for redstone control, whose wording follows the
 * inverted-redstone config setting.
 */
package com.torlanex.lightworks.content.signal;

import com.torlanex.lightworks.LightworksConfig;
import com.torlanex.lightworks.content.LightGoggles;
import com.torlanex.lightworks.content.LightState;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class EdgeLightBlockEntity extends BlockEntity implements IHaveGoggleInformation {

	public EdgeLightBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
		BlockState state = getBlockState();

		// A throwaway LightState carries only the state's brightness, because
		// LightGoggles.brightness takes a LightState.
		LightState shown = new LightState();
		shown.setBrightness(state.getValue(EdgeLightBlock.BRIGHTNESS));

		LightGoggles.title(tooltip, state.getBlock().getName());
		LightGoggles.brightness(tooltip, shown);
		if (isPlayerSneaking) {
			LightGoggles.hint(tooltip, "dye");
			// The hint key follows the current config value, so it changes without rebuilding the
			// block.
			LightGoggles.hint(tooltip, LightworksConfig.invertRedstone() ? "redstone_inverted" : "redstone");
		}
		return true;
	}

}
