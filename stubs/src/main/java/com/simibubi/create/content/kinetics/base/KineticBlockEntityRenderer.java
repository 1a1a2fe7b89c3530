// Stand-in for Create's KineticBlockEntityRenderer (com.simibubi.create.content.kinetics.base), for building and running Lightworks without the game.
package com.simibubi.create.content.kinetics.base;

import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Draws the turning parts of kinetic blocks. */
public class KineticBlockEntityRenderer {

    /** Turns the buffer about the block's rotation axis by the angle its speed has reached, and lights it. */
    public static SuperByteBuffer standardKineticRotationTransform(SuperByteBuffer buffer, KineticBlockEntity be, int light) {
        BlockState state = be.getBlockState();
        Direction.Axis axis = state.getBlock() instanceof IRotate rotate ? rotate.getRotationAxis(state) : Direction.Axis.Y;
        return buffer.light(light).rotateCentered(getAngleForBe(be, axis), axis);
    }

    /** The angle in radians: 0.3 degrees per rpm per tick of game time (one turn a minute at 1 rpm). */
    public static float getAngleForBe(KineticBlockEntity be, Direction.Axis axis) {
        Level level = be.getLevel();
        float time = level == null ? 0
            : level.getGameTime() + Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        float degrees = (time * be.getSpeed() * 3f / 10) % 360;
        return (float) Math.toRadians(degrees);
    }
}
