/*
 * Checks BeamTrace: how far a single ray gets before a hit, where a miss ends and how far it went,
 * and the distance a hit needs to count. It also checks how range follows from a beam shape, and
 * that a searchlight's landings catch a block lying just beside the centre ray.
 */
package com.torlanex.lightworks.light;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlanex.lightworks.LightworksConfig;
import com.torlanex.lightworks.TestGame;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.content.LightType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BeamTraceTest {

    /**
     * Centre of the block at (0, 64, 0).
     */
    private static final Vec3 ORIGIN = new Vec3(0.5, 64.5, 0.5);

    private static ServerLevel with(BlockPos... stones) {
        ServerLevel level = TestGame.level();
        for (BlockPos pos : stones) level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        return level;
    }

    @Test
    void hitsAreMeasuredFromTheOriginAndMissesEndAtRange() {
        ServerLevel level = with(new BlockPos(6, 64, 0));
        // The stone's west face is at x 6, 5.5 from the origin. The direction has length 2, yet
        // the distance is still 5.5, so it is measured in blocks, not in multiples of the
        // direction.
        assertEquals(5.5, BeamTrace.trace(level, ORIGIN, new Vec3(2, 0, 0), 10).distance(), 1e-9);

        // With range 4 the same ray stops short: it ends at x 0.5 + 4 = 4.5 with distance 4 and no
        // block hit.
        BeamTrace.Hit miss = BeamTrace.trace(level, ORIGIN, new Vec3(2, 0, 0), 4);
        assertFalse(miss.hitBlock());
        assertEquals(new Vec3(4.5, 64.5, 0.5), miss.end());
        assertEquals(4, miss.distance(), 1e-9);

        // A hit 0.5 away does not count as landing usefully, while one 0.6 away does.
        assertFalse(BeamTrace.landsUsefully(new BeamTrace.Hit(ORIGIN, BlockPos.ZERO, 0.5)));
        assertTrue(BeamTrace.landsUsefully(new BeamTrace.Hit(ORIGIN, BlockPos.ZERO, 0.6)));
    }

    @Test
    void rangeIsTheShapesUpToTheConfiguredMaximum() {
        assertEquals(20, BeamTrace.range(LightType.FLOODLIGHT.beam()));
        // This shape's range comes out as the configured maximum, so range is capped at
        // LightworksConfig.maxBeamRange().
        assertEquals(LightworksConfig.maxBeamRange(), BeamTrace.range(new ConeFalloff(6, 4, 32, 100, 15)));
    }

    @Test
    void beamPassingAnEdgeStillLandsOnIt() {
        LightType type = LightType.SEARCHLIGHT;
        // The stone at (10, 65, 0) sits above the ray's row at y 64.5, so the centre ray passes
        // under its bottom face at y 65. landings still reports exactly one hit on it, with some
        // light.
        ServerLevel level = with(new BlockPos(10, 65, 0));
        List<BeamTrace.Landing> landings = BeamTrace.landings(level, ORIGIN, new Vec3(1, 0, 0), type.beam(),
            type.lensHalf(), 48, type.rays());
        assertEquals(1, landings.size());
        assertTrue(landings.get(0).light() > 0);
        // Pointing west there is nothing to land on, so the list is empty.
        assertTrue(BeamTrace.landings(level, ORIGIN, new Vec3(-1, 0, 0), type.beam(), type.lensHalf(), 48,
            type.rays()).isEmpty());
    }
}
