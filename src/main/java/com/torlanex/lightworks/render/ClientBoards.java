package com.torlanex.lightworks.render;

import com.torlanex.lightworks.LightworksClientConfig;
import com.simibubi.create.AllBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.Tags;

/** Client-side check for whether boards are shown to the local player. */
public final class ClientBoards {

    private ClientBoards() {}

    /** Always true unless the config limits boards to a wrench or clipboard in the main hand. */
    public static boolean open() {
        // With the option off, the held item and the player do not matter.
        if (!LightworksClientConfig.boardsOnlyWithWrench()) {
            return true;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            // No player yet.
            return true;
        }
        ItemStack held = player.getMainHandItem();
        // Only the main hand counts; a wrench held in the off hand does not show boards.
        return held.is(Tags.Items.TOOLS_WRENCH) || AllBlocks.CLIPBOARD.isIn(held);
    }
}
