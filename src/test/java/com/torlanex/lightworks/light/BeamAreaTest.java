/*
 * Builds a stone floor with a partial roof and traces a floodlight's rays straight down with
 * BeamTrace.landings. Those landings go to BeamArea.landings, whose result is then checked landing
 * by landing. Each landing must sit on a floor top, be at least half bright, come no brighter than
 * the one before it, and be alone in its 4-block cell. None may lie under the roof, while the open
 * side at a like distance must be lit.
 */
package com.torlanex.lightworks.light;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlanex.lightworks.TestGame;
import com.torlanex.lightworks.content.LightType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BeamAreaTest {

    /**
     * A floodlight six blocks above a stone floor at y 64, with a stone roof at y 67 over x >= 3:
     * the floor under the roof is lit by the cone but hidden from the lamp.
     */
    @Test
    void spreadsOverVisibleFacesOnePerCellBrightestFirst() {
        ServerLevel level = TestGame.level();
        // The floor spans x and z from -12 to 12 at y 64; the roof at y 67 leaves two air layers
        // above the floor, at y 65 and 66.
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                level.setBlock(new BlockPos(x, 64, z), Blocks.STONE.defaultBlockState(), 3);
                if (x >= 3) level.setBlock(new BlockPos(x, 67, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        LightType type = LightType.FLOODLIGHT;
        Vec3 origin = new Vec3(0.5, 70.5, 0.5);
        Vec3 down = new Vec3(0, -1, 0);
        List<BeamTrace.Landing> landed = BeamTrace.landings(level, origin, down, type.beam(), type.lensHalf(), 20, type.rays());
        // BeamArea is given the ray landings just traced, with the same origin, direction, shape
        // and range.
        List<BeamTrace.Landing> area = BeamArea.landings(level, origin, down, type.beam(), type.lensHalf(), 20, landed);

        assertTrue(area.size() > 2);
        Set<BlockPos> cells = new HashSet<>();
        double previous = Double.MAX_VALUE;
        boolean mirrorLit = false;
        for (BeamTrace.Landing landing : area) {
            Vec3 end = landing.hit().end();
            assertEquals(new Vec3(0, 1, 0), landing.hit().normal());
            // Starting previous at Double.MAX_VALUE lets the first landing pass; each later one
            // must be no brighter than the one before it.
            assertTrue(landing.light() >= 0.5 && landing.light() <= previous);
            previous = landing.light();
            // The cell is the block in front of the hit, grouped by 4 on each axis. floorDiv keeps
            // negatives in the right cell: x -1 goes to cell -1, where -1 / 4 would give 0.
            BlockPos front = BlockPos.containing(end.add(0, 0.5, 0));
            assertTrue(cells.add(new BlockPos(Math.floorDiv(front.getX(), 4), Math.floorDiv(front.getY(), 4),
                Math.floorDiv(front.getZ(), 4))), "one per cell");
            // A floor hit at x > 3 would be under the roof, so none may appear there.
            assertFalse(end.y == 65 && end.x > 3, "hidden under the roof: " + end);
            // x < -2 mirrors the roofed side at a like distance from the lamp, so a landing there
            // shows that the roof, not the distance, is what removes the others.
            mirrorLit |= end.y == 65 && end.x < -2;
        }
        assertTrue(mirrorLit, "the open side as far out is lit");
    }
}
