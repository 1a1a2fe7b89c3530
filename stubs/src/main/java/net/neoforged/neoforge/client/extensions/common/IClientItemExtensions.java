// Stand-in for NeoForge's IClientItemExtensions (net.neoforged.neoforge.client.extensions.common), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/** Client-side behaviour an item can register; the defaults change nothing. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    static IClientItemExtensions of(ItemStack stack) {
        return ClientExtensionsManager.ITEMS.getOrDefault(stack.getItem(), DEFAULT);
    }

    /**
     * Moves the first-person hand holding the item; returning true replaces the vanilla transform,
     * false lets it follow.
     */
    default boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand,
                                            float partialTick, float equipProcess, float swingProcess) {
        return false;
    }
}
