// Stand-in for Create's BlockEntityBehaviour (com.simibubi.create.foundation.blockEntity.behaviour), for building and running Lightworks without the game.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** One part of a {@link SmartBlockEntity}, ticked, saved and synced with it. */
public abstract class BlockEntityBehaviour {

    public SmartBlockEntity blockEntity;

    public BlockEntityBehaviour(SmartBlockEntity be) {
        this.blockEntity = be;
    }

    public abstract BehaviourType<?> getType();

    public void initialize() {}

    public void tick() {}

    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {}

    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {}

    /** The block entity goes away (removed or unloaded). */
    public void unload() {}

    /** The block was broken. */
    public void destroy() {}

    public BlockPos getPos() {
        return blockEntity.getBlockPos();
    }

    public Level getWorld() {
        return blockEntity.getLevel();
    }
}
