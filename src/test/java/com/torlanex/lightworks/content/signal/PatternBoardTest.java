/*
 * Checks the PatternBoard value box on a placed warning light. Its row chooses night-only mode and
 * its column picks the WarningPattern by ordinal. A change is written into the lamp, survives a
 * save and load, and dye items bypass the board. A second test places the PatternBox around a lamp
 * facing up or east and checks which sides accept a hit.
 */
package com.torlanex.lightworks.content.signal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlanex.lightworks.TestGame;
import com.torlanex.lightworks.registry.LightworksBlocks;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PatternBoardTest {

    /**
     * Places the block with flag 3 so its block entity exists, then casts it; the cast fails if
     * the block does not create a SignalLampBlockEntity.
     */
    private static SignalLampBlockEntity lamp(ServerLevel level, BlockPos pos) {
        level.setBlock(pos, LightworksBlocks.WARNING_LIGHT.getDefaultState(), 3);
        return (SignalLampBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * Finds the board among the lamp's behaviours; orElseThrow fails the test if none is attached.
     */
    private static PatternBoard board(SignalLampBlockEntity lamp) {
        return lamp.getAllBehaviours().stream().filter(PatternBoard.class::isInstance)
            .map(PatternBoard.class::cast).findFirst().orElseThrow();
    }

    @Test
    void rowPicksNightOnlyAndColumnThePatternWhichAreSaved() {
        ServerLevel level = TestGame.level();
        SignalLampBlockEntity lamp = lamp(level, new BlockPos(0, 65, 0));
        PatternBoard board = board(lamp);
        // A fresh lamp starts at row 0, column 0.
        assertEquals(new ValueSettings(0, 0), board.getValueSettings());

        board.setValueSettings(null, new ValueSettings(1, WarningPattern.DOUBLE_FLASH.ordinal()), false);
        assertTrue(lamp.lightState().nightOnly());
        assertEquals(WarningPattern.DOUBLE_FLASH, lamp.pattern());
        // DOUBLE_FLASH has ordinal 4, so the board reads back row 1, column 4.
        assertEquals(new ValueSettings(1, 4), board.getValueSettings());
        // Setting the same value again must play no sound, so the count of played sounds stays
        // unchanged.
        int sounds = level.playedSounds.size();
        board.setValueSettings(null, new ValueSettings(1, 4), false);
        assertEquals(sounds, level.playedSounds.size());

        // Saving without metadata and loading into a second lamp at another position carries over
        // both the pattern and the night-only flag.
        CompoundTag saved = lamp.saveWithoutMetadata(level.registryAccess());
        SignalLampBlockEntity copy = lamp(level, new BlockPos(4, 65, 0));
        copy.loadWithComponents(saved, level.registryAccess());
        assertEquals(WarningPattern.DOUBLE_FLASH, copy.pattern());
        assertTrue(copy.lightState().nightOnly());

        board.setValueSettings(null, new ValueSettings(0, 1), false);
        assertFalse(lamp.lightState().nightOnly());
        assertEquals(WarningPattern.BLINK, lamp.pattern());
        // A dye stack bypasses the board, while an empty hand does not.
        assertTrue(board.bypassesInput(new ItemStack(Items.RED_DYE)));
        assertFalse(board.bypassesInput(ItemStack.EMPTY));
    }

    @Test
    void boxSitsOnTheSidesAroundTheMount() {
        // Called only for the setup it performs; the returned level is not used.
        TestGame.level();
        BlockState up = LightworksBlocks.WARNING_LIGHT.getDefaultState().setValue(SignalLampBlock.FACING, Direction.UP);
        PatternBox box = new PatternBox();
        box.fromSide(Direction.NORTH);
        Vec3 onSide = box.getLocalOffset(null, BlockPos.ZERO, up);
        // On a lamp facing up, the north side takes a hit at its own offset, which lies in the
        // lower half of the block; the up side takes none.
        assertTrue(box.testHit(null, BlockPos.ZERO, up, onSide));
        assertTrue(onSide.y < 0.5, "below the lens");
        box.fromSide(Direction.UP);
        assertFalse(box.testHit(null, BlockPos.ZERO, up, box.getLocalOffset(null, BlockPos.ZERO, up)));

        BlockState east = up.setValue(SignalLampBlock.FACING, Direction.EAST);
        // Facing east, the up side now accepts a hit, while the west side, opposite the facing,
        // does not.
        assertTrue(box.testHit(null, BlockPos.ZERO, east, box.getLocalOffset(null, BlockPos.ZERO, east)));
        box.fromSide(Direction.WEST);
        assertFalse(box.testHit(null, BlockPos.ZERO, east, box.getLocalOffset(null, BlockPos.ZERO, east)));
    }
}
