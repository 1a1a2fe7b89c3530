/*
 * Manages the light blocks that beams place where they land, one cell per chosen position, keyed
 * by its packed long. update() takes the current landings and tick, places or refreshes a light
 * block near each landing, then removes cells not refreshed within holdTicks, so a block survives
 * brief gaps. clear() removes every cell. Each placement and removal is reported to
 * ClientLightSpot.track.
 */
package com.torlanex.lightworks.light;

import com.torlanex.lightworks.registry.LightworksBlocks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

final class ClientLightPool {

    static final int HOLD_TICKS = 4;

    private static final int MAX_STEPS_BACK = 2;

    private record Cell(BlockPos pos, int level, long seen) {
    }

    private final Map<Long, Cell> cells = new HashMap<>();

    void update(Level level, List<BeamTrace.Landing> landings, int lightLevel, long tick, int holdTicks) {

        // Positions already ours are accepted without checking canHold.
        Set<BlockPos> ours = new HashSet<>();
        for (Cell cell : cells.values()) {
            ours.add(cell.pos());
        }

        for (BeamTrace.Landing landing : landings) {
            Vec3 end = landing.hit().end();
            Vec3 back = landing.direction().normalize();
            BlockPos air = null;
            for (int step = 0; step <= MAX_STEPS_BACK && air == null; step++) {
                // Steps back against the beam by 0.3, 1.3 and 2.3 blocks from the hit point and
                // takes the first usable cell.
                BlockPos pos = BlockPos.containing(end.subtract(back.scale(0.3 + step)));
                if (ours.contains(pos) || BeamLightBlock.canHold(level.getBlockState(pos))) {
                    air = pos;
                }
            }
            if (air == null) {
                continue;
            }
            long key = air.asLong();
            Cell cell = cells.get(key);
            // At the same level only the seen tick is refreshed, and the block is left untouched.
            if (cell != null && cell.level() == lightLevel) {
                cells.put(key, new Cell(cell.pos(), cell.level(), tick));
            } else {
                if (cell != null) {
                    take(level, cell);
                }
                // Send the change to clients and skip neighbour shape updates.
                level.setBlock(air, BeamLightBlock.replacing(level.getBlockState(air),
                        LightworksBlocks.BEAM_LIGHT.getDefaultState(), lightLevel), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                ClientLightSpot.track(air, true);
                cells.put(key, new Cell(air, lightLevel, tick));
                ours.add(air);
            }
        }

        Iterator<Cell> it = cells.values().iterator();
        while (it.hasNext()) {
            Cell cell = it.next();
            // E.g. with holdTicks 4 and seen 10, the cell is kept through tick 14 and removed at
            // tick 15.
            if (tick - cell.seen() > holdTicks) {
                take(level, cell);
                it.remove();
            }
        }
    }

    void clear(Level level) {
        for (Cell cell : cells.values()) {
            take(level, cell);
        }
        cells.clear();
    }

    int size() {
        return cells.size();
    }

    private static void take(Level level, Cell cell) {
        BlockState there = level.getBlockState(cell.pos());
        // The block is emptied only if it is still our light at our level, so a block changed
        // since is left alone; tracking is dropped either way.
        if (there.is(LightworksBlocks.BEAM_LIGHT.get())
                && there.getValue(BeamLightBlock.LEVEL) == cell.level()) {
            level.setBlock(cell.pos(), BeamLightBlock.emptied(there), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }

        ClientLightSpot.track(cell.pos(), false);
    }
}
