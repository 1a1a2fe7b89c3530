// Stand-in for Create's KineticBlockEntity (com.simibubi.create.content.kinetics.base), for building and running Lightworks without the game.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block entity on a kinetic network. The stand-in has no network: the host sets the speed
 * (rpm) from outside with {@link #setSpeed}, which calls {@link #onSpeedChanged} when it changes.
 */
public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {

    protected float speed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        float previous = this.speed;
        this.speed = speed;
        if (previous != speed) {
            setChanged();
            onSpeedChanged(previous);
        }
    }

    public void onSpeedChanged(float previousSpeed) {}

    /** The stress this block puts on its network at its speed (impact per rpm times rpm). */
    public float calculateStressApplied() {
        return (float) BlockStressValues.getImpact(getBlockState().getBlock()) * Math.abs(speed);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        double impact = BlockStressValues.getImpact(getBlockState().getBlock());
        if (impact <= 0)
            return false;
        tooltip.add(Component.literal("    Kinetic Stats:"));
        tooltip.add(Component.literal("     Stress Impact:").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("     " + calculateStressApplied() + "su").withStyle(ChatFormatting.AQUA)
            .append(Component.literal(" at current speed").withStyle(ChatFormatting.DARK_GRAY)));
        return true;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Speed", speed);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        speed = tag.getFloat("Speed");
        super.read(tag, registries, clientPacket);
    }
}
