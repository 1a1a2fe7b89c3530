// Stand-in for Create's NixieTubeBlockEntity (com.simibubi.create.content.redstone.nixieTube), for building and running Lightworks without the game.
package com.simibubi.create.content.redstone.nixieTube;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The tubes' signal strength and the two characters they show for it. */
public class NixieTubeBlockEntity extends SmartBlockEntity {

    private int redstoneStrength;
    private String left = " ";
    private String right = "0";

    public NixieTubeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public void updateRedstoneStrength(int signal) {
        if (signal == redstoneStrength)
            return;
        redstoneStrength = signal;
        notifyUpdate();
    }

    /** The signal as two digits, one a tube, with the tens blank below 10. */
    public void updateDisplayedStrings() {
        left = redstoneStrength < 10 ? " " : String.valueOf(redstoneStrength / 10);
        right = String.valueOf(redstoneStrength % 10);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("RedstoneStrength", redstoneStrength);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        redstoneStrength = tag.getInt("RedstoneStrength");
        updateDisplayedStrings();
        super.read(tag, registries, clientPacket);
    }
}
