/*
 * Keeps one beam object per carried light in the movement context's temporaryData, building it
 * lazily on the first tick from the saved block entity data. The client builds a MovingBeam,
 * registers it with ClientBeams for drawing and removes it when movement stops. The server builds
 * a SensedMovingBeam. Both take yaw and elevation from the saved head angles when present, and
 * otherwise from the stored aim. renderInContraption draws the lens only once the client beam
 * exists.
 */
package com.torlanex.lightworks.content.directional;

import com.torlanex.lightworks.content.LightState;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.content.MovingBeam;
import com.torlanex.lightworks.content.SensedMovingBeam;
import com.torlanex.lightworks.light.ClientBeams;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/** Carries a directional light's beam on a moving contraption. */
public class DirectionalLightMovement implements MovementBehaviour {
    private final LightType type;

    public DirectionalLightMovement(LightType type) {
        this.type = type;
    }

    @Override
    public boolean mustTickWhileDisabled() {
        // The beam keeps updating even while the contraption is disabled.
        return true;
    }

    @Override
    public void tick(MovementContext context) {
        if (context.world.isClientSide) {
            moving(context).tick();
        } else {
            sensed(context).tick();
        }
    }

    /**
     * Built once, then the cached instance is returned on every later tick. Unlike the client
     * beam, it is never added to ClientBeams.
     */
    private SensedMovingBeam sensed(MovementContext context) {
        if (context.temporaryData instanceof SensedMovingBeam beam) {
            return beam;
        }
        CompoundTag data = context.blockEntityData;
        var state = LightState.of(data);
        Direction facing = context.state.getValue(DirectionalLightBlock.FACING);
        // The block entity writes HEAD_ELEVATION only while a head mounts the light, so its
        // presence means the saved angles are the head's. Null data falls back to the stored aim.
        boolean onHead = data != null && data.contains(DirectionalLightBlockEntity.HEAD_ELEVATION);
        float yaw = onHead ? data.getFloat(DirectionalLightBlockEntity.HEAD_YAW) : state.aim().yaw();
        float elevation = onHead ? data.getFloat(DirectionalLightBlockEntity.HEAD_ELEVATION)
            : state.aim().elevation();
        var beam = new SensedMovingBeam(context, type, state, facing, yaw, elevation);
        context.temporaryData = beam;
        return beam;
    }

    private MovingBeam moving(MovementContext context) {
        if (context.temporaryData instanceof MovingBeam beam) {
            return beam;
        }
        CompoundTag data = context.blockEntityData;
        var state = LightState.of(data);
        Direction facing = context.state.getValue(DirectionalLightBlock.FACING);
        // The head's angles ride along in the saved block entity data.
        boolean onHead = data != null && data.contains(DirectionalLightBlockEntity.HEAD_ELEVATION);
        float yaw = onHead ? data.getFloat(DirectionalLightBlockEntity.HEAD_YAW) : state.aim().yaw();
        float elevation = onHead ? data.getFloat(DirectionalLightBlockEntity.HEAD_ELEVATION)
            : state.aim().elevation();

        var beam = new MovingBeam(context, type, state, facing, yaw, elevation);
        context.temporaryData = beam;
        // Registering it here lets ClientBeams draw the beam. stopMoving must remove it, or it
        // stays registered after the contraption stops.
        ClientBeams.add(beam);
        return beam;
    }

    @Override
    public void stopMoving(MovementContext context) {
        // Only the client registers a beam to remove.
        if (!context.world.isClientSide || !(context.temporaryData instanceof MovingBeam beam)) {
            return;
        }
        ClientBeams.remove(beam);
        context.temporaryData = null;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderInContraption(MovementContext context, VirtualRenderWorld renderWorld,
                                    ContraptionMatrices matrices, MultiBufferSource buffer) {
        // The lens is drawn here; the beam itself is drawn through ClientBeams.
        if (!(context.temporaryData instanceof MovingBeam light)) {
            return;
        }
        PoseStack poseStack = matrices.getViewProjection();
        // The push and pop keep the multiplied model transform from leaking into later renders on
        // this pose stack.
        poseStack.pushPose();
        // Multiplying the contraption's model matrix into the view-projection pose places the lens
        // where the contraption currently carries it.
        poseStack.last().pose().mul(matrices.getModel().last().pose());
        // Without a position there is no world light to sample.
        int worldLight = context.position == null ? 0
            : LevelRenderer.getLightColor(context.world, BlockPos.containing(context.position));
        // Brightness 0-15 becomes a 0-1 fraction, so a brightness of 9 passes 0.6.
        DirectionalLightRenderer.renderLens(poseStack, buffer, light.type(), light.facing(), light.yaw(),
                light.elevation(), light.rgb(), light.beam().brightness() / 15.0f, worldLight);
        poseStack.popPose();
    }
}
