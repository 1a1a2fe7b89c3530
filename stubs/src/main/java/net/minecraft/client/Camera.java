// Stand-in for Minecraft's Camera (net.minecraft.client), for building and running Lightworks without the game.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Where the view is: at an entity's eyes, or behind (or before) them in third person. */
public class Camera {
    /** How far a third-person camera stands from the eyes. */
    private static final double THIRD_PERSON_DISTANCE = 4.0;

    private Vec3 position = Vec3.ZERO;
    private boolean detached;
    private Entity entity;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, 1);

    /** Places the camera at the entity's interpolated eyes, looking its way (or back at it when mirrored). */
    public void setup(Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        float yaw = entity.getViewYRot(partialTick);
        float pitch = entity.getViewXRot(partialTick);
        setRotation(mirrored ? yaw + 180 : yaw, mirrored ? -pitch : pitch);
        Vec3 eye = entity.getEyePosition(partialTick);
        position = eye;
        if (detached) {
            // Backs away from the eyes, stopping short of the first block in the way.
            Vec3 back = eye.subtract(new Vec3(forwards.x, forwards.y, forwards.z).scale(THIRD_PERSON_DISTANCE));
            BlockHitResult hit = entity.level().clip(new ClipContext(eye, back, ClipContext.Block.VISUAL,
                    ClipContext.Fluid.NONE, entity));
            position = hit.getType() == HitResult.Type.MISS ? back
                    : eye.add(hit.getLocation().subtract(eye).scale(Math.max(0, 1 - 0.1 / hit.getLocation().distanceTo(eye))));
        }
    }

    private void setRotation(float yRot, float xRot) {
        // Yaw 0 looks south (+z); yaw turns clockwise seen from above, pitch down is positive.
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0);
        forwards.set(0, 0, 1).rotate(rotation);
    }

    public Vec3 getPosition() {
        return position;
    }

    public Vector3f getLookVector() {
        return forwards;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public boolean isDetached() {
        return detached;
    }

    public Entity getEntity() {
        return entity;
    }
}
