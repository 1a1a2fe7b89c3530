// Stand-in for Minecraft's PlayerModel (net.minecraft.client.model), for building and running Lightworks without the game.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The player model; of its parts only the head is posed here. */
public class PlayerModel<T extends LivingEntity> {
    private final ModelPart head = new ModelPart();
    public ModelPart getHead() {
        return head;
    }

    /** Turns the head by the head's yaw relative to the body and its pitch, in degrees. */
    public void setupAnim(T entity, float netHeadYaw, float headPitch) {
        head.yRot = (float) Math.toRadians(netHeadYaw);
        head.xRot = (float) Math.toRadians(headPitch);
    }
}
