/*
 * Runs ClientLightPool.update against a Level holding one stone floor block and checks how it
 * places, updates, holds and removes BEAM_LIGHT blocks. Duplicate landings give one light, and a
 * light outlives its last sighting only for a few ticks. A light steps up out of an occupied
 * block, and clear leaves blocks the pool did not place.
 */
package com.torlanex.lightworks.light;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlanex.lightworks.TestGame;
import com.torlanex.lightworks.registry.LightworksBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ClientLightPoolTest {

    private static final BlockPos FRONT = new BlockPos(0, 65, 0);
    /**
     * One landing on top of the floor block: the hit ends at y 65 inside FRONT, 5 away, with the
     * beam pointing down at light 15.
     */
    private static final List<BeamTrace.Landing> ON_FLOOR = List.of(new BeamTrace.Landing(
        new BeamTrace.Hit(new Vec3(0.5, 65, 0.5), new BlockPos(0, 64, 0), 5), new Vec3(0, -1, 0), 15));

    private static Level client() {
        TestGame.level();
        // TestGame.level() runs first for its setup; the lights go into this separately built
        // Level.
        Level level = new Level(Level.OVERWORLD, true);
        level.setBlock(new BlockPos(0, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        return level;
    }

    private static int levelAt(Level level, BlockPos pos) {
        // Returns the light's LEVEL, or -1 when the position holds no beam light, so a missing
        // light is told apart from level 0.
        return level.getBlockState(pos).is(LightworksBlocks.BEAM_LIGHT.get())
            ? level.getBlockState(pos).getValue(BeamLightBlock.LEVEL) : -1;
    }

    @Test
    void holdsALightUntilItGoesUnseen() {
        Level level = client();
        ClientLightPool pool = new ClientLightPool();
        // Two copies of one landing must still produce a single pooled light.
        List<BeamTrace.Landing> twice = List.of(ON_FLOOR.get(0), ON_FLOOR.get(0));
        pool.update(level, twice, 12, 100, ClientLightPool.HOLD_TICKS);
        assertEquals(12, levelAt(level, FRONT));
        assertEquals(1, pool.size());
        pool.update(level, ON_FLOOR, 7, 101, ClientLightPool.HOLD_TICKS);
        assertEquals(7, levelAt(level, FRONT));
        // Last seen at tick 101, the light still shows at tick 105 and is gone at 106, four and
        // five ticks later.
        pool.update(level, List.of(), 7, 105, ClientLightPool.HOLD_TICKS);
        assertEquals(7, levelAt(level, FRONT));
        pool.update(level, List.of(), 7, 106, ClientLightPool.HOLD_TICKS);
        assertTrue(level.getBlockState(FRONT).isAir());
        assertEquals(0, pool.size());
    }

    @Test
    void stepsBackOutOfBlocksAndLeavesOthersBlocksAlone() {
        Level level = client();
        level.setBlock(FRONT, Blocks.GRAY_CARPET.defaultBlockState(), 3);
        ClientLightPool pool = new ClientLightPool();
        // Carpet fills FRONT, so the light goes one block higher.
        pool.update(level, ON_FLOOR, 10, 0, ClientLightPool.HOLD_TICKS);
        assertEquals(10, levelAt(level, FRONT.above()));

        // Stone now replaces the light, and clear must leave the stone in place.
        level.setBlock(FRONT.above(), Blocks.STONE.defaultBlockState(), 3);
        pool.clear(level);
        assertTrue(level.getBlockState(FRONT.above()).is(Blocks.STONE));
    }
}
