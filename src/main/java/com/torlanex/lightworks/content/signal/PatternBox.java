/*
 * Places the pattern board's value box on the lamp's sides, allowing only sides whose axis differs
 * from the mount FACING axis.
 */
package com.torlanex.lightworks.content.signal;

import com.torlanex.lightworks.content.SideValueBox;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The value box of the pattern board, shown on the lamp's sides off its mount axis. */
final class PatternBox extends SideValueBox {

	private static final double OUT = 4.5 / 16;
	private static final double ALONG = 5.0 / 16;

	PatternBox() {
		// Sides on the FACING axis, such as UP and DOWN for an UP mount, are rejected.
		super((state, side) -> side.getAxis() != state.getValue(SignalLampBlock.FACING).getAxis());
	}

	@Override
	public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
		Direction mount = state.getValue(SignalLampBlock.FACING);
		Vec3 side = Vec3.atLowerCornerOf(getSide().getNormal());
		Vec3 up = Vec3.atLowerCornerOf(mount.getNormal());
		// Moves out from the centre along the side by OUT and along the mount direction by ALONG
		// minus a half. For example, mount UP with side NORTH gives (0.5, 0.3125, 0.21875).
		return new Vec3(0.5, 0.5, 0.5).add(side.scale(OUT)).add(up.scale(ALONG - 0.5));
	}

}
