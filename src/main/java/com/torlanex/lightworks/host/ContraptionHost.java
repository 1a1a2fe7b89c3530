package com.torlanex.lightworks.host;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.world.phys.Vec3;

/**
 * Create contraption variant of the host routing: turns a light's local beam into a
 * world {@link BeamPose}.
 */
public final class ContraptionHost {
    private ContraptionHost() {
    }

    /** The tick pose, from the movement context's position and rotation. */
    public static BeamPose toWorld(MovementContext context, Vec3 localDirection, double lensDistance) {
        // Normalised after rotating, so lensDistance moves the origin that many blocks.
        Vec3 direction = context.rotation.apply(localDirection).normalize();
        // Tick pose: the lens sits lensDistance from the context position along the world
        // direction. moving is always true here.
        return new BeamPose(context.position.add(direction.scale(lensDistance)), direction, true);
    }

    /** The render-frame pose, from the contraption entity at {@code partialTick}. */
    public static BeamPose toWorldForRender(MovementContext context, Vec3 localDirection, double lensDistance,
                                            float partialTick) {
        AbstractContraptionEntity entity = context.contraption.entity;
        // The lens point is built in contraption-local space, from the block centre, before any
        // transform. toWorld instead offsets after rotating.
        Vec3 lens = Vec3.atCenterOf(context.localPos).add(localDirection.scale(lensDistance));
        // The two global positions, flag true then false, are blended by partialTick.
        Vec3 origin = entity.toGlobalVector(lens, partialTick, true)
                .lerp(entity.toGlobalVector(lens, partialTick, false), partialTick);
        Vec3 direction = entity.applyRotation(localDirection, partialTick).normalize();
        return new BeamPose(origin, direction, true);
    }
}
