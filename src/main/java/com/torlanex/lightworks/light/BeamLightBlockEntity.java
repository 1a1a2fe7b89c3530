package com.torlanex.lightworks.light;

import com.torlanex.lightworks.registry.LightworksBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Remembers which light placed this beam light, so that light may reuse it and no other may take
 * it. On the server, a beam light its owner no longer owns empties itself; that catches lights
 * left behind when their owner went while they were not loaded.
 */
public class BeamLightBlockEntity extends BlockEntity {

    private static final String OWNER = "Owner";
    /** How often, in game ticks, the owner is asked. */
    private static final int CHECK_INTERVAL = 20;

    @Nullable
    private BlockPos owner;

    public BeamLightBlockEntity(BlockPos pos, BlockState state) {
        super(LightworksBlockEntities.BEAM_LIGHT.get(), pos, state);
    }

    /** The position of the light that placed this one, or null if none is known. */
    @Nullable
    public BlockPos owner() {
        return owner;
    }

    public void setOwner(BlockPos owner) {
        this.owner = owner;
        setChanged();
    }

    /** Server tick: empties the block once its owner no longer owns it. */
    void tick() {
        if (level == null || level.getGameTime() % CHECK_INTERVAL != 0) {
            return;
        }
        // An owner in an unloaded chunk cannot answer, so the light waits for it.
        if (owner != null && !level.isLoaded(owner)) {
            return;
        }
        if (owner != null && level.getBlockEntity(owner) instanceof BeamLightOwner light && light.ownsBeamLight(worldPosition)) {
            return;
        }
        level.setBlock(worldPosition, BeamLightBlock.emptied(getBlockState()), Block.UPDATE_INVISIBLE | Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (owner != null) {
            tag.putLong(OWNER, owner.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        owner = tag.contains(OWNER) ? BlockPos.of(tag.getLong(OWNER)) : null;
    }
}
