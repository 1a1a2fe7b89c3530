package com.torlanex.lightworks.content;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torlanex.lightworks.TestGame;
import com.torlanex.lightworks.content.signal.SignalLampBlockEntity;
import com.torlanex.lightworks.registry.LightworksBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class DyeingTest {

    private static final BlockPos POS = new BlockPos(0, 65, 0);

    @Test
    void dyeColoursTheLampAndIsUsedUpOnlyWhenItChangesSomething() {
        ServerLevel level = TestGame.level();
        level.setBlock(POS, LightworksBlocks.WARNING_LIGHT.getDefaultState(), 3);
        SignalLampBlockEntity lamp = (SignalLampBlockEntity) level.getBlockEntity(POS);
        ServerPlayer player = new ServerPlayer(level);
        ItemStack red = new ItemStack(Items.RED_DYE, 3);

        assertEquals(ItemInteractionResult.CONSUME, Dyeing.use(red, level, POS, player, lamp, lamp.lightState()));
        assertEquals(DyeColor.RED, lamp.lightState().colour());
        assertEquals(2, red.getCount());
        Dyeing.use(red, level, POS, player, lamp, lamp.lightState());
        assertEquals(2, red.getCount());

        player.getAbilities().instabuild = true;
        ItemStack blue = new ItemStack(Items.BLUE_DYE, 3);
        Dyeing.use(blue, level, POS, player, lamp, lamp.lightState());
        assertEquals(DyeColor.BLUE, lamp.lightState().colour());
        assertEquals(3, blue.getCount());

        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION,
            Dyeing.use(ItemStack.EMPTY, level, POS, player, lamp, lamp.lightState()));
    }
}
