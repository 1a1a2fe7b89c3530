package com.torlanex.lightworks.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlanex.lightworks.beam.Aim;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.Test;

class LightStateTest {

    @Test
    void savesAndLoadsEveryField() {
        LightState state = new LightState();
        state.setSignal(4);
        state.setBrightness(11);
        state.setColour(DyeColor.LIME);
        state.setAim(new Aim(30, 60));
        state.setPattern(3);
        state.setNightOnly(true);
        CompoundTag tag = new CompoundTag();
        state.write(tag);

        LightState read = LightState.of(tag);
        assertEquals(4, read.signal());
        assertEquals(11, read.brightness());
        assertEquals(DyeColor.LIME, read.colour());
        assertEquals(new Aim(30, 60), read.aim());
        assertEquals(3, read.pattern());
        assertTrue(read.nightOnly());
    }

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
        state.write(tag);

        LightState read = LightState.of(tag);
        assertNull(read.colour());
        assertEquals(Aim.STRAIGHT, read.aim());
        assertEquals(0, read.pattern());
        assertFalse(read.nightOnly());
    }

    @Test
    void brightnessDefaultsFullAndStaysInRange() {
        assertEquals(15, LightState.of(null).brightness());
        assertEquals(15, LightState.of(new CompoundTag()).brightness());
        CompoundTag tag = new CompoundTag();
        tag.putInt("Brightness", 40);
        assertEquals(15, LightState.of(tag).brightness());

        LightState state = new LightState();
        state.setBrightness(-3);
        assertEquals(0, state.brightness());
        assertFalse(state.on());
        state.setBrightness(1);
        assertTrue(state.on());
    }

    @Test
    void colourIsTheDyeOrTheTypesOwn() {
        LightState state = new LightState();
        assertEquals(LightType.SEARCHLIGHT.colour(), state.rgb(LightType.SEARCHLIGHT));
        state.setColour(DyeColor.BLUE);
        assertEquals(DyeColor.BLUE.getTextureDiffuseColor() & 0xFFFFFF, state.rgb(LightType.SEARCHLIGHT));
        assertEquals(0, state.rgb(LightType.SEARCHLIGHT) >>> 24);
    }
}
