/*
 * Runs a rotating beacon carried on a contraption. On the server, the first tick builds two
 * SensedMovingBeam objects from the saved light state, facing and rotor angle, the second 180
 * degrees on, caches them in context.temporaryData and ticks them every tick. The client does the
 * same with MovingBeam objects, registering them with ClientBeams when built, and stopMoving
 * unregisters and drops them. renderInContraption draws the lens from the first cached beam.
 */
package com.torlanex.lightworks.content.beacon;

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

/** Carrying a rotating beacon on a contraption: runs its two opposite beams. */
public class RotatingBeaconMovement implements MovementBehaviour {

    /** Keeps the beams ticking while the contraption is disabled. */
    @Override
    public boolean mustTickWhileDisabled() { return true; }

    @Override
    public void tick(MovementContext context) {
        if (!context.world.isClientSide) {
            SensedMovingBeam[] sensed;
            // The array type in temporaryData shows whether the beams already exist; the first
            // tick builds them.
            if (context.temporaryData instanceof SensedMovingBeam[] s) {
                sensed = s;
            } else {
                CompoundTag data = context.blockEntityData;
                LightState state = LightState.of(data);
                Direction facing = context.state.getValue(RotatingBeaconBlock.FACING);
                // Without block entity data the rotor starts at 0 degrees.
                float angle = data == null ? 0 : data.getFloat(RotatingBeaconBlockEntity.ANGLE);
                // Index 0 follows the saved angle and index 1 sits 180 degrees on, matching the
                // block entity's two beam offsets.
                sensed = new SensedMovingBeam[] {
                    new SensedMovingBeam(context, LightType.ROTATING_BEACON, state, facing, angle, RotatingBeaconBlockEntity.ELEVATION),
                    new SensedMovingBeam(context, LightType.ROTATING_BEACON, state, facing, angle + 180, RotatingBeaconBlockEntity.ELEVATION) };
                context.temporaryData = sensed;
            }
            for (SensedMovingBeam b : sensed) b.tick();
            // Returning here keeps the server away from the client-only MovingBeam path.
            return;
        }
        MovingBeam[] beams;
        if (context.temporaryData instanceof MovingBeam[] existing) {
            beams = existing;
        } else {
            CompoundTag data = context.blockEntityData;
            LightState state = LightState.of(data);
            Direction facing = context.state.getValue(RotatingBeaconBlock.FACING);
            float angle = data == null ? 0 : data.getFloat(RotatingBeaconBlockEntity.ANGLE);
            beams = new MovingBeam[] {
                new MovingBeam(context, LightType.ROTATING_BEACON, state, facing, angle, RotatingBeaconBlockEntity.ELEVATION),
                new MovingBeam(context, LightType.ROTATING_BEACON, state, facing, angle + 180, RotatingBeaconBlockEntity.ELEVATION) };
            context.temporaryData = beams;
            // Registration happens only when the array is built, so each pair is added to
            // ClientBeams once.
            for (MovingBeam b : beams) ClientBeams.add(b);
        }
        for (MovingBeam b : beams) b.tick();
    }

    @Override
    public void stopMoving(MovementContext context) {
        // Only the client's MovingBeam array is unregistered and cleared; on the server
        // temporaryData is left as it is.
        if (!context.world.isClientSide || !(context.temporaryData instanceof MovingBeam[] beams)) return;
        for (MovingBeam b : beams) ClientBeams.remove(b);
        context.temporaryData = null;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderInContraption(MovementContext context, VirtualRenderWorld renderWorld,
            ContraptionMatrices matrices, MultiBufferSource buffer) {
        // Nothing is drawn until a client tick has built the beams.
        if (!(context.temporaryData instanceof MovingBeam[] beams)) return;
        // The first beam supplies facing, yaw, colour and brightness for the single rotor lens.
        MovingBeam beam = beams[0];

        PoseStack poseStack = matrices.getViewProjection();
        poseStack.pushPose();
        // Multiplying in the contraption's model matrix draws the rotor in the contraption's
        // moving frame.
        poseStack.last().pose().mul(matrices.getModel().last().pose());

        // Light is sampled at the contraption's current position, or 0 when it has none.
        int worldLight = context.position == null ? 0
            : LevelRenderer.getLightColor(
                context.world, BlockPos.containing(context.position));

        // Passing false draws only the lens, not the rotor model; brightness over 15 gives the
        // lens level, so 15 gives 1.0.
        RotatingBeaconRenderer.renderRotor(poseStack, buffer, beam.facing(),
            beam.yaw(), beam.rgb(), beam.beam().brightness() / 15f, worldLight, false);

        poseStack.popPose();
    }
}
