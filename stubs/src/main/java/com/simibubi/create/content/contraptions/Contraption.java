// Stand-in for Create's Contraption (com.simibubi.create.content.contraptions), for building and running Lightworks without the game.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.contraption.BlockMovementChecks;
import com.simibubi.create.api.contraption.transformable.TransformableBlockEntity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A structure of blocks lifted out of the world: states and saved block entity data by position
 * relative to {@link #anchor}, its lowest corner.
 */
public class Contraption {

    public AbstractContraptionEntity entity;
    public BlockPos anchor = BlockPos.ZERO;
    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    protected final Map<BlockPos, CompoundTag> blockEntityData = new HashMap<>();

    /**
     * Collects the non-air blocks of the box from {@code from} to {@code to}, and every block attached
     * to them by {@link BlockMovementChecks}. Returns false when there is nothing to move.
     */
    public boolean assemble(Level world, BlockPos from, BlockPos to) {
        anchor = new BlockPos(Math.min(from.getX(), to.getX()), Math.min(from.getY(), to.getY()), Math.min(from.getZ(), to.getZ()));
        Deque<BlockPos> frontier = new ArrayDeque<>();
        for (BlockPos pos : BlockPos.betweenClosed(from, to))
            if (!world.getBlockState(pos).isAir())
                frontier.add(pos.immutable());
        Set<BlockPos> found = new HashSet<>(frontier);
        while (!frontier.isEmpty()) {
            BlockPos pos = frontier.poll();
            add(world, pos);
            for (Direction side : Direction.values()) {
                BlockPos next = pos.relative(side);
                BlockState state = world.getBlockState(next);
                if (!found.contains(next) && !state.isAir()
                    && BlockMovementChecks.isBlockAttachedTowards(state, world, next, side.getOpposite())) {
                    found.add(next);
                    frontier.add(next);
                }
            }
        }
        return !blocks.isEmpty();
    }

    private void add(Level world, BlockPos pos) {
        BlockPos local = pos.subtract(anchor);
        blocks.put(local, world.getBlockState(pos));
        BlockEntity be = world.getBlockEntity(pos);
        if (be != null)
            blockEntityData.put(local, be.saveWithFullMetadata(world.registryAccess()));
    }

    /** Takes the collected blocks out of the world. */
    public void removeBlocksFromWorld(Level world) {
        for (BlockPos local : blocks.keySet())
            world.setBlock(local.offset(anchor), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Puts the blocks back where the transform takes them, with their block entity data. */
    public void addBlocksToWorld(Level world, StructureTransform transform) {
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos pos = transform.apply(entry.getKey());
            world.setBlock(pos, transform.apply(entry.getValue()), Block.UPDATE_ALL);
            CompoundTag data = blockEntityData.get(entry.getKey());
            BlockEntity be = world.getBlockEntity(pos);
            if (data == null || be == null)
                continue;
            CompoundTag tag = data.copy();
            tag.putInt("x", pos.getX());
            tag.putInt("y", pos.getY());
            tag.putInt("z", pos.getZ());
            be.loadWithComponents(tag, world.registryAccess());
            if (be instanceof TransformableBlockEntity transformable)
                transformable.transform(be, transform);
        }
    }

    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }

    public CompoundTag getBlockEntityData(BlockPos localPos) {
        return blockEntityData.get(localPos);
    }

    /** The same structure, for the entity on the other side. */
    public Contraption copy() {
        Contraption copy = new Contraption();
        copy.anchor = anchor;
        copy.blocks.putAll(blocks);
        blockEntityData.forEach((pos, tag) -> copy.blockEntityData.put(pos, tag.copy()));
        return copy;
    }
}
