// Stand-in for Create's MovementContext (com.simibubi.create.content.contraptions.behaviour), for building and running Lightworks without the game.
package com.simibubi.create.content.contraptions.behaviour;

import com.simibubi.create.content.contraptions.Contraption;

import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * One moving block of a contraption, on one side: its state and saved block entity data, where it is
 * in the world, how it moved this tick and how the contraption is turned.
 */
public class MovementContext {

    public final Level world;
    public final BlockState state;
    public final BlockPos localPos;
    public final CompoundTag blockEntityData;
    public final Contraption contraption;

    /** The block centre in the world; null before the first tick. */
    public Vec3 position;
    /** How far the block centre moved in the last tick. */
    public Vec3 motion = Vec3.ZERO;
    /** Turns a contraption-local vector into the world's. */
    public UnaryOperator<Vec3> rotation = v -> v;
    public boolean disabled;
    public boolean firstMovement = true;
    /** Anything the block's behaviour keeps between ticks. */
    public Object temporaryData;

    public MovementContext(Level world, BlockState state, BlockPos localPos, CompoundTag blockEntityData,
        Contraption contraption) {
        this.world = world;
        this.state = state;
        this.localPos = localPos;
        this.blockEntityData = blockEntityData;
        this.contraption = contraption;
    }
}
