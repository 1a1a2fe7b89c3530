/*
 * Drives a MovingBeam through a list of x motions, one tick per motion, and reads the brightness
 * after the last tick; the mod is started first so the registries are filled, and each beam sits
 * on a new client-side level with a headlight state at the origin.
 */
package com.torlanex.lightworks.content;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torlanex.lightworks.TestGame;
import com.torlanex.lightworks.registry.LightworksBlocks;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Lamps facing east on a contraption: an unpowered headlight shines only while east is the way it goes. */
class MovingBeamTest {

    private static int litAfter(LightType type, int signal, double... motions) {
        // Called only to start the mod; the level it returns is not used.
        TestGame.level();
        MovementContext context = new MovementContext(new Level(Level.OVERWORLD, true),
            LightworksBlocks.HEADLIGHT.getDefaultState(), BlockPos.ZERO, new CompoundTag(), new Contraption());
        context.position = new Vec3(0.5, 70.5, 0.5);
        LightState state = new LightState();
        state.setSignal(signal);
        MovingBeam beam = new MovingBeam(context, type, state, Direction.EAST, 0, 90);
        for (double motion : motions) {
            context.motion = new Vec3(motion, 0, 0);
            beam.tick();
        }
        return beam.beam().brightness();
    }

    @Test
    void headlightShinesOnlyWhileLeading() {
        // Moving west at -0.2 leaves an unpowered headlight dark; one eastward tick after it
        // lights it, and after moving east a tiny westward drift then a stop keep it lit; a signal
        // of 6 or a searchlight shine while moving west.
        assertEquals(0, litAfter(LightType.HEADLIGHT, 0, -0.2));
        assertEquals(15, litAfter(LightType.HEADLIGHT, 0, -0.2, 0.2));
        assertEquals(15, litAfter(LightType.HEADLIGHT, 0, 0.2, -0.003, 0));
        assertEquals(15, litAfter(LightType.HEADLIGHT, 6, -0.2));
        assertEquals(15, litAfter(LightType.SEARCHLIGHT, 0, -0.2));
    }
}
