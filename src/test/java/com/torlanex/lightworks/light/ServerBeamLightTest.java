/*
 * Drives ServerBeamLight.update from a point just inside the east face of OWNER's block toward a
 * stone wall and checks the BEAM_LIGHT it places. The light's level follows brightness, its block
 * entity records the owner, and zero brightness or clear removes it. Another beam never takes the
 * light over, and saved state keeps ownership after a reload. A light whose owner position holds
 * no block entity empties itself on level ticks, except when that owner sits at y 400.
 */
package com.torlanex.lightworks.light;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlanex.lightworks.TestGame;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.registry.LightworksBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A searchlight at OWNER shining east onto a stone wall at x = 6 lights the air at SPOT. */
class ServerBeamLightTest {

    private static final BlockPos OWNER = new BlockPos(0, 64, 0);
    private static final BlockPos SPOT = new BlockPos(5, 64, 0);
    private static final LightType TYPE = LightType.SEARCHLIGHT;

    /**
     * Stone over y 58 to 70 and z -6 to 6 at x 6 gives the beam a wall to land on.
     */
    private static ServerLevel wall() {
        ServerLevel level = TestGame.level();
        for (int y = 58; y <= 70; y++)
            for (int z = -6; z <= 6; z++) level.setBlock(new BlockPos(6, y, z), Blocks.STONE.defaultBlockState(), 3);
        return level;
    }

    /**
     * Every call starts from the same point and direction whatever owner is passed. The owner is
     * what the placed light records, as ownerAt reads back.
     */
    private static void shine(ServerBeamLight light, ServerLevel level, BlockPos owner, int brightness) {
        light.update(level, owner, new Vec3(0.9625, 64.5, 0.5), new Vec3(1, 0, 0), TYPE.beam(), TYPE.lensHalf(),
            BeamTrace.range(TYPE.beam()), TYPE.rays(), brightness);
    }

    private static BlockPos ownerAt(ServerLevel level, BlockPos pos) {
        // Casts without a check, so the position must hold a BeamLightBlockEntity.
        return ((BeamLightBlockEntity) level.getBlockEntity(pos)).owner();
    }

    @Test
    void placesOwnedLightFollowingBrightnessAndTakesItDown() {
        ServerLevel level = wall();
        ServerBeamLight light = new ServerBeamLight();
        shine(light, level, OWNER, 15);
        BlockState placed = level.getBlockState(SPOT);
        assertTrue(placed.is(LightworksBlocks.BEAM_LIGHT.get()));
        assertEquals(15, placed.getValue(BeamLightBlock.LEVEL));
        assertEquals(OWNER, ownerAt(level, SPOT));
        assertTrue(light.owns(SPOT));

        // A new brightness rewrites LEVEL in place, and brightness 0 removes both the block and
        // the ownership.
        shine(light, level, OWNER, 6);
        assertEquals(6, level.getBlockState(SPOT).getValue(BeamLightBlock.LEVEL));
        shine(light, level, OWNER, 0);
        assertTrue(level.getBlockState(SPOT).isAir());
        assertFalse(light.owns(SPOT));

        shine(light, level, OWNER, 15);
        light.clear(level);
        assertTrue(level.getBlockState(SPOT).isAir());
        // If something else replaces the light, clear leaves that block alone.
        shine(light, level, OWNER, 15);
        level.setBlock(SPOT, Blocks.ANDESITE.defaultBlockState(), 3);
        light.clear(level);
        assertTrue(level.getBlockState(SPOT).is(Blocks.ANDESITE));
    }

    @Test
    void neverTakesAnotherBeamsLight() {
        ServerLevel level = wall();
        ServerBeamLight first = new ServerBeamLight();
        ServerBeamLight second = new ServerBeamLight();
        shine(first, level, OWNER, 15);
        // The second beam traces the same path, since shine uses the same origin for every owner.
        // It finds SPOT already lit by the first beam and neither claims nor dims it.
        shine(second, level, new BlockPos(0, 70, 0), 9);
        assertFalse(second.owns(SPOT));
        assertEquals(OWNER, ownerAt(level, SPOT));
        assertEquals(15, level.getBlockState(SPOT).getValue(BeamLightBlock.LEVEL));
        // Clearing the second beam therefore leaves the first beam's light.
        second.clear(level);
        assertTrue(level.getBlockState(SPOT).is(LightworksBlocks.BEAM_LIGHT.get()));
    }

    @Test
    void reloadedBeamStillOwnsItsLights() {
        ServerLevel level = wall();
        // The reloaded light is built with the same name and reads the saved tag, after which it
        // owns SPOT without having placed it.
        ServerBeamLight left = new ServerBeamLight("Left");
        shine(left, level, OWNER, 15);
        CompoundTag tag = new CompoundTag();
        left.save(tag);

        ServerBeamLight reloaded = new ServerBeamLight("Left");
        reloaded.load(tag);
        assertTrue(reloaded.owns(SPOT));
        shine(reloaded, level, OWNER, 12);
        assertEquals(12, level.getBlockState(SPOT).getValue(BeamLightBlock.LEVEL));
        reloaded.clear(level);
        assertTrue(level.getBlockState(SPOT).isAir());
    }

    @Test
    void orphanedLightEmptiesItselfUnlessItsOwnerIsUnloaded() {
        // Neither world has a block entity at the owner position, and the ServerBeamLight
        // instances are dropped right after placing, so only level ticks act on the lights.
        ServerLevel orphaned = wall();
        shine(new ServerBeamLight(), orphaned, OWNER, 15);
        ServerLevel waiting = wall();
        // The test's name treats an owner at y 400 as unloaded, and that light is kept.
        shine(new ServerBeamLight(), waiting, new BlockPos(0, 400, 0), 15);
        // Twenty level ticks, each with a time check that always answers true.
        for (int i = 0; i < 20; i++) {
            orphaned.tick(() -> true);
            waiting.tick(() -> true);
        }
        assertTrue(orphaned.getBlockState(SPOT).isAir());
        assertTrue(waiting.getBlockState(SPOT).is(LightworksBlocks.BEAM_LIGHT.get()));
    }
}
