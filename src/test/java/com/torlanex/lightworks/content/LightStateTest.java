/*
 * Checks LightState's NBT round trip and its defaults: writing again into a used tag must remove
 * what was cleared, a null or empty tag reads as brightness 15, and rgb falls back to the light
 * type's colour until a dye is set.
 */
package com.torlanex.lightworks.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.torlanex.lightworks.beam.Aim;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.Test;

class LightStateTest {

    @Test
    void rewritingDropsClearedValues() {
        LightState state = new LightState();
        state.setColour(DyeColor.RED);
        state.setAim(new Aim(-45, 20));
        state.setPattern(2);
        state.setNightOnly(true);
        CompoundTag tag = new CompoundTag();
        state.write(tag);

        state.setColour(null);
        state.setAim(Aim.STRAIGHT);
        state.setPattern(0);
        state.setNightOnly(false);
        // Writing into the tag that still holds the first values shows the second write removes
        // cleared and default entries instead of leaving the old ones behind.
        state.write(tag);

        LightState read = LightState.of(tag);
        assertNull(read.colour());
        assertEquals(Aim.STRAIGHT, read.aim());
        assertEquals(0, read.pattern());
        assertFalse(read.nightOnly());
    }

    @Test
    void brightnessDefaultsFull() {
        assertEquals(15, LightState.of(null).brightness());
        assertEquals(15, LightState.of(new CompoundTag()).brightness());
    }

    @Test
    void colourIsTheDyeOrTheTypesOwn() {
        LightState state = new LightState();
        assertEquals(LightType.SEARCHLIGHT.colour(), state.rgb(LightType.SEARCHLIGHT));
        state.setColour(DyeColor.BLUE);
        // The dye's colour comes without its alpha byte; the mask keeps only the low 24 RGB bits.
        assertEquals(DyeColor.BLUE.getTextureDiffuseColor() & 0xFFFFFF, state.rgb(LightType.SEARCHLIGHT));
    }
}
