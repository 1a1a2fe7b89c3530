/*
 * Adds a layer to the player renderers that draws a headlamp on the head. Each frame it checks the
 * head slot item, enters the head's pose, draws the body partial, then draws a lens tinted by the
 * fitted dye or the headlamp default. The lens is lit only while the lamp is on.
 */
package com.torlanex.lightworks.render;

import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.content.carried.Headlamps;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Draws a headlamp on a player's head when the head slot item has one fitted.
 */
public final class HeadlampLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /** Extra offset for a headlamp mounted on anything but goggles. */
    private static final float HELMET_UP = 0.075F;

    private HeadlampLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    /** Adds the layer to the player renderer of every skin model. */
    public static void register(EntityRenderersEvent.AddLayers event) {
        // Each skin model has its own renderer, so the layer is added once per renderer.
        for (PlayerSkin.Model model : event.getSkins()) {
            // Renderers that are not PlayerRenderer are skipped.
            if (event.getSkin(model) instanceof PlayerRenderer renderer) {
                renderer.addLayer(new HeadlampLayer(renderer));
            }
        }
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        if (!Headlamps.isFitted(head) || player.isInvisible()) {
            return;
        }

        poseStack.pushPose();
        // Follows the head's position and rotation, so the lamp turns with the head.
        this.getParentModel().getHead().translateAndRotate(poseStack);

        // Flip into block model space, with the origin at the model's corner.
        poseStack.scale(-1, -1, 1);
        // After the flip, this moves the model corner so the one-block model is centred on the
        // head in X and Z.
        poseStack.translate(-0.5, 0, -0.5);
        // Mounts other than goggles are shifted by HELMET_UP along the flipped Y axis.
        if (!Headlamps.onGoggles(head)) {
            poseStack.translate(0, HELMET_UP, 0);
        }
        PartRenderer.solid(poseStack, buffer, Partials.get("headlamp/body"), packedLight);
        DyeColor dye = Headlamps.colour(head);
        int colour = dye == null ? LightType.HEADLAMP.colour() : dye.getTextureDiffuseColor() & 0xFFFFFF;
        // An intensity of 1 counts as lit in PartRenderer, which draws it full bright with its
        // core. An intensity of 0 shows 0.3 of the colour at the world light.
        PartRenderer.lens(poseStack, buffer, "headlamp/lens", colour,
                Headlamps.isOn(head) ? 1 : 0, packedLight);

        // Balances the push so later layers get the pose unchanged.
        poseStack.popPose();
    }
}
