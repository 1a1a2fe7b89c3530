package com.torlanex.lightworks.content;

import com.torlanex.lightworks.beam.Aim;
import com.torlanex.lightworks.debug.Timer;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.host.ContraptionHost;
import com.torlanex.lightworks.light.BeamSource;
import com.torlanex.lightworks.light.ClientBeam;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import java.util.Objects;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A lamp riding a contraption: its beam is posed in world coordinates from the contraption each
 * tick and drawn through the shared beam visual.
 */
public final class MovingBeam implements BeamSource {

    /**
     * Motion along the beam below this does not change which way a headlight faces.
     */
    public static final double MIN_MOTION = 0.005;

    private final MovementContext context;
    private final LightType type;
    private final LightState state;
    private final ClientBeam beam;
    /** The block's facing in the contraption's local frame. */
    private final Direction facing;
    private final float yaw;
    private final float elevation;
    /** The aim in the contraption's local frame. */
    private final Vec3 localDirection;

    /** Headlights face whichever way the structure is going, held through its stops. */
    private boolean leading = true;
    /** The pose from the last tick. */
    private BeamPose lastPose;

    public MovingBeam(MovementContext context, LightType type, LightState state, Direction facing,
            float yaw, float elevation) {
        this.context = context;
        this.type = type;
        this.state = state;
        // A beamless type fails here, at construction.
        this.beam = new ClientBeam(Objects.requireNonNull(type.beam()), (float) type.lensHalf());
        this.facing = facing;
        this.yaw = yaw;
        this.elevation = elevation;
        // The aim is fixed in the local frame. Only its world pose is recomputed each tick.
        final double[] aim = Aim.direction(facing.getStepX(), facing.getStepY(), facing.getStepZ(), yaw, elevation);
        this.localDirection = new Vec3(aim[0], aim[1], aim[2]);
        // Posed at once, so tickBeam has a pose before the first tick.
        this.lastPose = ContraptionHost.toWorld(context, localDirection, type.lensDistance());
    }

    /**
     * Updates the beam, timed under the client contraption timer.
     */
    public void tick() {
        final long start = Timer.start();
        update();
        Timer.CLIENT_CONTRAPTION.stop(start);
    }

    private void update() {
        // One evaluation of the structure serves both the cached pose and the beam update.
        final BeamPose end = ContraptionHost.toWorld(context, localDirection, type.lensDistance());
        // Cached for tickBeam.
        lastPose = end;

        // An unpowered headlight faces the way the structure moves along its axis.
        if (type.followsMotion() && state.signal() == 0 && context.motion != null) {
            final double along = context.motion.dot(end.direction());
            // Motion of 0.003 along the axis keeps the old facing, so a stop does not flip it.
            if (Math.abs(along) > MIN_MOTION) {
                leading = along > 0.0;
            }
        }

        // A disabled or trailing lamp turns its beam off rather than skipping the update.
        if (context.disabled || !leading) {
            beam.off();
            return;
        }

        // The second pose leads the first by half of this tick's motion.
        Vec3 lead = context.motion == null ? Vec3.ZERO : context.motion.scale(0.5);
        beam.update(context.world, end, new BeamPose(end.origin().add(lead), end.direction(), true),
                state.brightness(), state.colour() == null ? -1 : rgb());
    }

    /**
     * The lens at rest in the structure: the block centre moved out along the axis by the lens
     * distance.
     */
    public Vector3f localLens() {
        // Axis (0, 0, 1) with lens distance 0.4625 puts the lens at (0.5, 0.5, 0.9625).
        return new Vector3f(0.5f).add(localAxis().mul((float) type.lensDistance()));
    }

    /** The beam's direction at rest in the structure. */
    public Vector3f localAxis() {
        return new Vector3f((float) localDirection.x, (float) localDirection.y, (float) localDirection.z);
    }

    /** The lamp's own colour, or its type's default. */
    public int rgb() {
        return state.rgb(type);
    }

    public Level level() {
        return context.world;
    }

    public LightType type() {
        return type;
    }

    /** Identity of the physical lamp on the contraption: where it sits and where it aims at rest. */
    public Direction facing() {
        return facing;
    }

    public float yaw() {
        return yaw;
    }

    public float elevation() {
        return elevation;
    }

    @Override
    public BeamPose tickBeam() {
        return lastPose;
    }

    @Override
    public BeamPose renderBeam(float partialTick) {
        return ContraptionHost.toWorldForRender(context, localDirection, type.lensDistance(), partialTick);
    }

    @Override
    public ClientBeam beam() {
        return beam;
    }

    @Override
    public boolean isGone() {
        final var entity = context.contraption.entity;
        // Gone once the entity is missing, removed, or in another level.
        return entity == null || entity.isRemoved() || entity.level() != context.world;
    }
}
