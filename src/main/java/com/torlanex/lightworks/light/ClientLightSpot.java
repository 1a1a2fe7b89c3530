/*
 * Places one light block on the client level near a beam spot and moves it as the spot moves, one
 * instance per spot. Instances that land on the same position share one block through OWNED, which
 * counts the owners and holds the block's level. The block is emptied only when the last owner
 * leaves. PLACED and MOVES are static tallies read by status() and placedPositions(), and
 * ClientLightPool also updates them through track().
 */
package com.torlanex.lightworks.light;

import com.torlanex.lightworks.beam.BeamSpot;
import com.torlanex.lightworks.compat.DynamicSpot;
import com.torlanex.lightworks.registry.LightworksBlocks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class ClientLightSpot implements DynamicSpot {

    private static final int MAX_STEPS_BACK = 2;

    private static final Set<BlockPos> PLACED = ConcurrentHashMap.newKeySet();

    private static final AtomicInteger MOVES = new AtomicInteger();

    private record Owned(int count, int level) {
    }

    /**
     * Per position, holds the owner count and the level the block was set to; an entry exists
     * while at least one instance owns the position.
     */
    private static final Map<BlockPos, Owned> OWNED = new HashMap<>();

    @Nullable
    private BlockPos placed;

    private int placedLevel;

    private static final double STAY = 1.0;

    static void track(BlockPos pos, boolean placed) {
        if (placed) {
            PLACED.add(pos);
            MOVES.incrementAndGet();
        } else {
            PLACED.remove(pos);
        }
    }

    public static String status() {
        return String.format("client light blocks %d, moved %d times", PLACED.size(), MOVES.get());
    }

    public static List<BlockPos> placedPositions() {
        return List.copyOf(PLACED);
    }

    @Nullable
    public static BlockState clientStateAt(BlockPos pos) {
        ClientLevel level = Minecraft.getInstance().level;
        return level == null ? null : level.getBlockState(pos);
    }

    @Override
    public void set(@Nullable BeamSpot spot) {
        ClientLevel level = Minecraft.getInstance().level;
        // With no level there are no blocks to change, so only the reference is dropped.
        if (level == null) {

            placed = null;
            return;
        }

        // The light is the spot's peak, capped at 15 and rounded; no spot means 0.
        int light = spot == null ? 0 : (int) Math.round(Math.min(15.0, spot.peak()));
        // Stay put while the level changes by at most one and the spot is within one block of the
        // cell centre on each axis. E.g. a block at x 5 with level 10 is kept for a spot at x 5.9
        // with level 11, so small changes don't move the block.
        if (light > 0 && placed != null && Math.abs(light - placedLevel) <= 1 && near(placed, spot)
                && level.getBlockState(placed).is(LightworksBlocks.BEAM_LIGHT.get())) {

            return;
        }

        BlockPos pos = light <= 0 ? null : airBefore(level, spot);
        if (pos == null) {
            clear(level);
            return;
        }
        if (pos.equals(placed) && light == placedLevel) {
            return;
        }

        clear(level);

        BlockState there = level.getBlockState(pos);
        Owned owned = OWNED.get(pos);
        // Share only if the block still shows the owners' level; otherwise it is replaced and
        // ownership restarts at one.
        if (owned != null && there.is(LightworksBlocks.BEAM_LIGHT.get())
                && there.getValue(BeamLightBlock.LEVEL) == owned.level()) {
            // The shared block takes the brighter level and keeps it until its last owner clears.
            int shared = Math.max(owned.level(), light);
            if (shared != owned.level()) {
                level.setBlock(pos, there.setValue(BeamLightBlock.LEVEL, shared), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
            OWNED.put(pos, new Owned(owned.count() + 1, shared));
        } else {
            level.setBlock(pos, BeamLightBlock.replacing(there,
                    LightworksBlocks.BEAM_LIGHT.getDefaultState(), light), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            OWNED.put(pos, new Owned(1, light));
        }
        placed = pos;
        placedLevel = light;
        PLACED.add(pos);
        MOVES.incrementAndGet();
    }

    @Override
    public void remove() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null) {
            clear(level);
        }
        placed = null;
    }

    private void clear(ClientLevel level) {
        if (placed == null) {
            return;
        }
        Owned owned = OWNED.get(placed);
        // Other owners remain, so the block stays at its shared level.
        if (owned != null && owned.count() > 1) {

            OWNED.put(placed, new Owned(owned.count() - 1, owned.level()));
            placed = null;
            return;
        }
        OWNED.remove(placed);
        // With no entry, this instance's own level is the one expected.
        int expected = owned == null ? placedLevel : owned.level();
        BlockState there = level.getBlockState(placed);
        if (there.is(LightworksBlocks.BEAM_LIGHT.get())
                && there.getValue(BeamLightBlock.LEVEL) == expected) {
            level.setBlock(placed, BeamLightBlock.emptied(there), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        PLACED.remove(placed);
        placed = null;
    }

    private static boolean near(BlockPos pos, BeamSpot spot) {
        return Math.abs(spot.spotX() - (pos.getX() + 0.5)) < STAY
                && Math.abs(spot.spotY() - (pos.getY() + 0.5)) < STAY
                && Math.abs(spot.spotZ() - (pos.getZ() + 0.5)) < STAY;
    }

    @Nullable
    private static BlockPos airBefore(ClientLevel level, BeamSpot spot) {
        // Checks the spot's cell, then up to two steps back along the spot direction, and the
        // first cell that canHold accepts wins.
        for (int step = 0; step <= MAX_STEPS_BACK; step++) {
            BlockPos pos = BlockPos.containing(spot.spotX() - spot.dirX() * step,
                    spot.spotY() - spot.dirY() * step, spot.spotZ() - spot.dirZ() * step);
            if (BeamLightBlock.canHold(level.getBlockState(pos))) {
                return pos;
            }
        }

        return null;
    }
}
