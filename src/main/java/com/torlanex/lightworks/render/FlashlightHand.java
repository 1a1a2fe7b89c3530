package com.torlanex.lightworks.render;

import com.torlanex.lightworks.content.carried.FlashlightPress;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * First-person hand transform for the flashlight: keeps it raised while a press is held and tips it
 * about its grip by the press depth.
 */
public final class FlashlightHand implements IClientItemExtensions {

    /** Degrees of pitch a full press adds. */
    private static final float TIP = 2.0F;
    /** How far the hand settles on a full press. */
    private static final float SINK = 0.01F;

    @Override
    public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm,
                                           ItemStack itemInHand, float partialTick, float equipProcess,
                                           float swingProcess) {
        // The hand comes from the arm's side, so a left-handed player's left arm still maps to
        // MAIN_HAND.
        InteractionHand hand = arm == player.getMainArm() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        long now = player.level().getGameTime();

        // Offset the equip drop while pressing, so the lamp stays up.
        if (FlashlightPress.pressing(hand, now, partialTick)) {
            // Cancels the vanilla 0.6-per-unit drop from equip progress, so the lamp does not dip
            // while pressed.
            poseStack.translate(0.0F, 0.6F * equipProcess, 0.0F);
        }

        float press = FlashlightPress.depth(hand, now, partialTick);
        if (press > 0.0F) {
            // Pivot about the grip, not the model origin.
            float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
            // The return move below leaves out SINK, so a full press nets a 0.01 drop on top of
            // the tip.
            poseStack.translate(side * 0.56F, -0.52F - SINK * press, -0.72F);
            poseStack.mulPose(Axis.XP.rotationDegrees(-TIP * press));
            poseStack.translate(side * -0.56F, 0.52F, 0.72F);
        }

        // Returning false lets the vanilla hand transform still apply after this one.
        return false;
    }
}
