// Stand-in for Create's AnalogLeverBlockEntity (com.simibubi.create.content.redstone.analogLever), for building and running Lightworks without the game.
package com.simibubi.create.content.redstone.analogLever;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The analog lever's signal, 0 to 15, saved as "State". */
public class AnalogLeverBlockEntity extends SmartBlockEntity {

    private int state;

    public AnalogLeverBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public int getState() {
        return state;
    }

    /** One step up, or down when {@code back}; neighbours are told of the new signal. */
    public void changeState(boolean back) {
        int next = Mth.clamp(state + (back ? -1 : 1), 0, 15);
        if (next == state)
            return;
        state = next;
        notifyUpdate();
        if (level != null && getBlockState().getBlock() instanceof AnalogLeverBlock lever)
            lever.updateNeighbours(getBlockState(), level, worldPosition);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("State", state);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        state = tag.getInt("State");
        super.read(tag, registries, clientPacket);
    }
}
