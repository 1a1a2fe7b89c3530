package com.torlanex.lightworks.content;

import com.torlanex.lightworks.beam.Aim;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.host.ContraptionHost;
import com.torlanex.lightworks.light.BeamSensors;
import com.torlanex.lightworks.light.BeamTrace;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import java.util.Objects;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The sensing side of a lamp riding a contraption: it shines on any beam sensors within the
 * beam's range, without drawing anything.
 */
public final class SensedMovingBeam {

    private final MovementContext context;
    private final LightType type;
    private final LightState state;
    private final ConeFalloff shape;
    private final Vec3 localDirection;
    /** A headlight, facing whichever way the structure is going, held through its stops. */
    private boolean leading = true;

    public SensedMovingBeam(MovementContext context, LightType type, LightState state,
            Direction facing, float yaw, float elevation) {
        this.context = context;
        this.type = type;
        this.state = state;
        // A beamless type fails here, at construction.
        this.shape = Objects.requireNonNull(type.beam());
        double[] aim = Aim.direction(facing.getStepX(), facing.getStepY(), facing.getStepZ(), yaw, elevation);
        this.localDirection = new Vec3(aim[0], aim[1], aim[2]);
    }

    /** Shines on the sensors in range when the lamp is enabled, leading and lit. */
    public void tick() {
        // Posed each tick on its own, apart from any MovingBeam.
        BeamPose end = ContraptionHost.toWorld(context, localDirection, type.lensDistance());
        // The same leading rule as MovingBeam.
        if (type.followsMotion() && state.signal() == 0 && context.motion != null) {
            double along = context.motion.dot(end.direction());
            if (Math.abs(along) > MovingBeam.MIN_MOTION) leading = along > 0.0;
        }
        if (context.disabled || !leading) return;
        // An unlit lamp returns before any sensor search.
        if (state.brightness() <= 0) return;
        // The range check runs before shine does the full pass.
        if (!BeamSensors.anyWithin(
                context.world, end.origin(), BeamTrace.range(shape))) return;
        BeamSensors.shine(
                context.world, this, end, shape, type.lensHalf(), state.brightness(), state.colour());
    }
}
