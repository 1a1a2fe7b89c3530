/*
 * Runs a kinetic beacon whose rotor angle advances every tick from the shaft speed and carries two
 * beams fixed 0 and 180 degrees from that angle. Each tick the rotor advances first, then a
 * counter forces a retrace on every fifth tick, also refreshing brightness on the server, and each
 * Beam computes its world pose, shines on nearby sensors and rebuilds its client visual or server
 * light blocks when needed. Redstone signal and config set brightness, clipboard pastes set
 * colour, and the rotor angle and light state are written to NBT. Client beams are registered with
 * ClientBeams in onLoad and removed in invalidate.
 */
package com.torlanex.lightworks.content.beacon;

import com.torlanex.lightworks.LightworksConfig;
import com.torlanex.lightworks.beam.Aim;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.content.LightClipboard;
import com.torlanex.lightworks.content.LightGoggles;
import com.torlanex.lightworks.content.LightState;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.content.SpinAngle;
import com.torlanex.lightworks.debug.Timer;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.host.SableHost;
import com.torlanex.lightworks.light.BeamLightOwner;
import com.torlanex.lightworks.light.BeamSensors;
import com.torlanex.lightworks.light.BeamSource;
import com.torlanex.lightworks.light.BeamTrace;
import com.torlanex.lightworks.light.ClientBeam;
import com.torlanex.lightworks.light.ClientBeams;
import com.torlanex.lightworks.light.ServerBeamLight;
import com.simibubi.create.content.equipment.clipboard.ClipboardCloneable;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** The rotating beacon: a kinetic rotor that sweeps two opposite beams. */
public class RotatingBeaconBlockEntity extends KineticBlockEntity
        implements BeamLightOwner, ClipboardCloneable {

    /**
     * NBT key also read by RotatingBeaconMovement to start the carried beams from the saved rotor
     * angle.
     */
    static final String ANGLE = "Angle";

    private final LightType type = LightType.ROTATING_BEACON;
    /**
     * Construction fails at once if the rotating beacon's light type has no beam shape.
     */
    private final ConeFalloff shape = Objects.requireNonNull(type.beam());
    private final LightState state = new LightState();
    private final SpinAngle rotor = new SpinAngle();
    /**
     * Offset 0 gives a beam the "BeamLight" save key and any other offset gives "BeamLight2", so
     * the two saved lights stay apart only while one beam keeps offset 0.
     */
    private final Beam[] beams = { new Beam(0), new Beam(180) };
    /**
     * Ticks since the last forced retrace; reset to zero when it reaches RETRACE_INTERVAL_TICKS.
     */
    private int retraceTicks;

    public RotatingBeaconBlockEntity(BlockEntityType<?> type,
            BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public LightType lightType() { return type; }
    public LightState lightState() { return state; }

    public Direction facing() { return getBlockState().getValue(RotatingBeaconBlock.FACING); }

    /** The beams sweep with no elevation. */
    static final float ELEVATION = 0f;

    /** Rotor rpm to degrees per tick, signed by the mount's axis direction. */
    float step() {
        // Example: 32 rpm times 0.3 gives 9.6 degrees per tick, one full turn in 37.5 ticks; a
        // negative speed gives a negative step.
        float s = getSpeed() * SpinAngle.DEGREES_PER_RPM_TICK;
        // For the same shaft speed, a mount facing along a negative axis turns the other way.
        return facing().getAxisDirection() == Direction.AxisDirection.POSITIVE ? s : -s;
    }

    /** The rotor's current azimuth for this frame. */
    public float angle(float partialTicks) { return rotor.at(partialTicks, step(), level); }

    /**
     * Beam.moving reads this to mark poses as moving whenever the shaft has any speed.
     */
    public boolean turning() { return getSpeed() != 0; }

    /**
     * Returns the field itself, so the renderer reads the same Beam objects the tick updates.
     */
    Beam[] beams() { return beams; }

    /** Ticks between forced retraces. */
    private static final int RETRACE_INTERVAL_TICKS = 5;

    @Override
    public void initialize() {
        super.initialize();
        // Server only: reads the redstone signal once at initialisation so brightness matches the
        // neighbours straight away.
        if (level != null && !level.isClientSide) updateSignal();
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) return;
        // The rotor advances before the beams update; the latched game time lets SpinAngle.at
        // choose interpolation or extrapolation when rendering.
        rotor.tick(step(), level.getGameTime());
        long start = Timer.start();
        // Counting 1 to 5 then resetting makes retrace true on one tick in five.
        boolean retrace = ++retraceTicks >= RETRACE_INTERVAL_TICKS;
        if (retrace) {
            retraceTicks = 0;
            // Re-evaluating brightness on these ticks applies a changed
            // LightworksConfig.brightnessFor result for an unchanged signal within five ticks.
            if (!level.isClientSide) refreshBrightness();
        }
        for (Beam b : beams) b.update(retrace);
        (level.isClientSide ? Timer.CLIENT_BLOCK : Timer.SERVER_BLOCK).stop(start);
    }

    /**
     * Marks the entity changed only when the signal differs, but always recomputes brightness,
     * which syncs to clients itself when it changes.
     */
    public void updateSignal() {
        if (level == null || level.isClientSide) return;
        int signal = level.getBestNeighborSignal(worldPosition);
        if (signal != state.signal()) {
            state.setSignal(signal);
            setChanged();
        }
        refreshBrightness();
    }

    /**
     * A brightness change is both saved and sent, since clients draw beams from the synced state.
     */
    private void refreshBrightness() {
        int brightness = LightworksConfig.brightnessFor(state.signal());
        if (brightness != state.brightness()) {
            state.setBrightness(brightness);
            setChanged();
            sendData();
        }
    }

    @Override
    public void onSpeedChanged(float previousSpeed) {
        super.onSpeedChanged(previousSpeed);
        // Syncs speed so the client's step(), and with it the rotor and beam sweep, follows the
        // new speed.
        if (level != null && !level.isClientSide) sendData();
    }

    @Override
    public boolean ownsBeamLight(BlockPos pos) {
        // A position counts as owned if either beam's server light claims it.
        for (Beam b : beams) if (b.serverLight.owns(pos)) return true;
        return false;
    }

    @Override
    public void remove() {
        super.remove();
        // Server only: removes both beams' light blocks from the level.
        if (level != null && !level.isClientSide) for (Beam b : beams) b.serverLight.clear(level);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registers client beams only on the client and only for levels ClientBeams.isRealWorld
        // accepts; invalidate undoes this.
        if (level == null || !level.isClientSide || !ClientBeams.isRealWorld(level)) return;
        for (Beam b : beams) ClientBeams.add(b);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (level == null || !level.isClientSide) return;
        for (Beam b : beams) ClientBeams.remove(b);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        // Returning true below makes the goggles show these lines; the dye, beacon and clipboard
        // hints appear only while sneaking.
        LightGoggles.title(tooltip, getBlockState().getBlock().getName());
        LightGoggles.brightness(tooltip, state);
        if (isPlayerSneaking) {
            LightGoggles.hint(tooltip, "beacon");
            LightGoggles.hint(tooltip, "dye");
            LightGoggles.hint(tooltip, "clipboard");
        }
        return true;
    }

    @Override
    public String getClipboardKey() { return LightClipboard.KEY; }

    @Override
    public boolean writeToClipboard(HolderLookup.Provider regs, CompoundTag tag, Direction side) {
        // Only the colour is copied to a clipboard.
        LightClipboard.writeColour(tag, state);
        return true;
    }

    @Override
    public boolean readFromClipboard(HolderLookup.Provider regs, CompoundTag tag,
            Player player, Direction side, boolean simulate) {
        // A tag without colour rejects the paste; a simulated paste reports success without
        // touching state.
        if (!LightClipboard.hasColour(tag)) return false;
        if (simulate) return true;
        boolean applied = LightClipboard.readColour(tag, state, player);
        // Syncs after every real paste, even when readColour reports nothing applied.
        notifyUpdate();
        return applied;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        state.write(tag);
        // The angle goes into both saves and client packets, so clients and carried contraptions
        // start from the same rotor angle.
        tag.putFloat(ANGLE, rotor.get());
        // Server light blocks are stored only in full saves, never in client packets.
        if (!clientPacket) {
            beams[0].serverLight.save(tag);
            beams[1].serverLight.save(tag);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        state.read(tag);
        // set also overwrites the previous angle, so a synced jump is not interpolated across the
        // next frame.
        rotor.set(tag.getFloat(ANGLE));
        if (!clientPacket) {
            beams[0].serverLight.load(tag);
            beams[1].serverLight.load(tag);
        }
    }

    /** One sweeping beam, offset from the rotor angle by {@code offset} degrees. */
    final class Beam implements BeamSource {
        final float offset;
        final ServerBeamLight serverLight;
        /**
         * The client visual shares the beacon's cone shape and lens half-size.
         */
        final ClientBeam clientBeam = new ClientBeam(shape, (float) type.lensHalf());

        /** Trace-invalidation cache. */
        @Nullable private Vec3 tracedDirection;
        /**
         * A null traced direction never equals a pose direction, so the first update always
         * retraces.
         */
        private int tracedBrightness = -1;
        private int tracedTint = -1;
        private boolean tracedMoving;

        Beam(float offset) {
            this.offset = offset;
            this.serverLight = new ServerBeamLight(offset == 0 ? "BeamLight" : "BeamLight2");
        }

        /**
         * Aims along the facing's unit step, turned by the rotor angle plus this beam's offset, at
         * zero elevation.
         */
        Vec3 direction(float partialTicks) {
            Direction f = facing();
            double[] d = Aim.direction(
                f.getStepX(), f.getStepY(), f.getStepZ(), angle(partialTicks) + offset, ELEVATION);
            return new Vec3(d[0], d[1], d[2]);
        }

        Vec3 origin(float partialTicks) {
            // Starts at the block centre pushed out along the beam by lensDistance, so the two
            // beams leave from opposite sides.
            return Vec3.atCenterOf(worldPosition).add(direction(partialTicks).scale(type.lensDistance()));
        }

        @Override
        public BeamPose tickBeam() { return moving(SableHost.toWorld(level, worldPosition, origin(0), direction(0))); }

        @Override
        public BeamPose renderBeam(float partialTicks) {
            return moving(SableHost.toWorldForRender(worldPosition, origin(partialTicks), direction(partialTicks), partialTicks));
        }

        /** Marks the pose as moving while the rotor turns. */
        private BeamPose moving(BeamPose pose) {
            // While the shaft turns the pose is forced to moving, which makes update rebuild every
            // tick and clear server light blocks instead of placing them.
            return pose.moving() || !turning() ? pose : new BeamPose(pose.origin(), pose.direction(), true);
        }

        @Override
        public ClientBeam beam() { return clientBeam; }

        @Override
        public boolean isGone() { return isRemoved() || level == null; }

        void update(boolean retraceDue) {
            BeamPose pose = tickBeam();
            int brightness = state.brightness();

            // Tint -1 means no colour is set.
            int tint = state.colour() == null ? -1 : state.rgb(type);
            // Trace-invalidation: only retrace when something the beam depends on has changed,
            // the beam is moving, or a periodic retrace is due.
            boolean retrace = !pose.direction().equals(tracedDirection) || brightness != tracedBrightness
                || pose.moving() != tracedMoving || tint != tracedTint;

            // Sensors are lit every server tick while brightness is above zero and a sensor is
            // within range, whether or not a retrace happens.
            if (!level.isClientSide && brightness > 0
                    && BeamSensors.anyWithin(level, pose.origin(), BeamTrace.range(shape))) {
                BeamSensors.shine(level, this, pose, shape, type.lensHalf(), brightness, state.colour());
            }
            // Skips rebuilding only when still, no forced retrace is due and nothing cached
            // differs.
            if (!pose.moving() && !retraceDue && !retrace) return;
            if (level.isClientSide) {
                // A moving beam's visual uses the render pose at half a tick, a still beam reuses
                // the tick pose.
                clientBeam.update(level, pose, pose.moving() ? renderBeam(0.5f) : pose, brightness, tint);
            } else if (LightworksConfig.serverLightBlocks() && !pose.moving()) {
                // Light blocks are placed only when config allows them and the beam is still.
                serverLight.update(level, worldPosition, pose.origin(), pose.direction(), shape,
                    type.lensHalf(), BeamTrace.range(shape), type.rays(), brightness);
            } else {
                serverLight.clear(level);
            }
            // Caches the inputs just used so later ticks can skip unchanged work.
            tracedDirection = pose.direction();
            tracedBrightness = brightness;
            tracedTint = tint;
            tracedMoving = pose.moving();
        }
    }
}
