package com.torlanex.lightworks.content.signal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torlanex.lightworks.TestGame;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.registry.LightworksBlocks;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

class SignalLampTest {

    @Test
    void warningFollowsPatternAndNightTailGlowsUntilBraking() {
        LightType warning = LightType.WARNING_LIGHT, tail = LightType.TAIL_LIGHT;
        assertEquals(1f, SignalLampBlockEntity.intensity(warning, 15, WarningPattern.BLINK, true, false, 0, 0));
        assertEquals(0f, SignalLampBlockEntity.intensity(warning, 15, WarningPattern.BLINK, true, false, 10, 0));
        assertEquals(0f, SignalLampBlockEntity.intensity(warning, 15, WarningPattern.STEADY, false, false, 0, 0));
        assertEquals(0.4f, SignalLampBlockEntity.intensity(warning, 6, WarningPattern.STEADY, true, false, 0, 0), 1e-6);
        assertEquals(SignalLampBlockEntity.TAIL_GLOW, SignalLampBlockEntity.intensity(tail, 15, WarningPattern.BLINK, false, false, 10, 0));
        assertEquals(1f, SignalLampBlockEntity.intensity(tail, 15, WarningPattern.STEADY, true, true, 0, 0));
    }

    @Test
    void nightOnlyLampGivesBlockLightOnlyAtNight() {
        ServerLevel level = TestGame.level();
        BlockPos pos = new BlockPos(0, 65, 0);
        level.setBlock(pos, LightworksBlocks.WARNING_LIGHT.getDefaultState(), 3);
        SignalLampBlockEntity lamp = (SignalLampBlockEntity) level.getBlockEntity(pos);
        lamp.getAllBehaviours().stream().filter(PatternBoard.class::isInstance).map(PatternBoard.class::cast)
            .findFirst().orElseThrow().setValueSettings(null, new ValueSettings(1, WarningPattern.STEADY.ordinal()), false);
        level.setDayTime(6000);
        level.tick(() -> true);
        assertEquals(0, level.getBlockState(pos).getValue(SignalLampBlock.LIGHT));
        level.setDayTime(18000);
        level.tick(() -> true);
        assertEquals(LightType.WARNING_LIGHT.placedLight(), level.getBlockState(pos).getValue(SignalLampBlock.LIGHT));
    }
}
