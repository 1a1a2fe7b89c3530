package com.torlanex.lightworks.content.directional;

import com.torlanex.lightworks.LightworksConfig;
import com.torlanex.lightworks.beam.Aim;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.beam.PanTilt;
import com.torlanex.lightworks.compat.DynamicLights;
import com.torlanex.lightworks.content.LightClipboard;
import com.torlanex.lightworks.content.LightGoggles;
import com.torlanex.lightworks.content.LightState;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.content.MovingBeam;
import com.torlanex.lightworks.content.pantilt.PanTiltHeadBlockEntity;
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
import com.simibubi.create.api.contraption.transformable.TransformableBlockEntity;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.contraptions.StructureTransform;
import com.simibubi.create.content.equipment.clipboard.ClipboardCloneable;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** A light mounted on one face of its block that shines a beam in one direction. */
public class DirectionalLightBlockEntity extends SmartBlockEntity
        implements BeamLightOwner, BeamSource, TransformableBlockEntity, IHaveGoggleInformation, ClipboardCloneable {
    // The head's angles, saved so a moving contraption can aim the beam the same way.
    static final String HEAD_YAW = "HeadYaw";
    static final String HEAD_ELEVATION = "HeadElevation";
    // The pan/tilt last set through the handles.
    private static final String BOARD_PAN = "BoardPan";
    private static final String BOARD_TILT = "BoardTilt";
    // Tags for a clipboard copy.
    private static final String CLIPBOARD_PAN = "Pan";
    private static final String CLIPBOARD_TILT = "Tilt";

    /**
     * Re-trace this often, even when nothing has changed: a block can appear or vanish under a beam that has not
     * moved at all, so a still light re-checks slowly rather than every tick. 5 ticks is a quarter of a second.
     */
    private static final int RETRACE_INTERVAL_TICKS = 5;

    private final LightType type;
    private final ConeFalloff shape;
    private final LightState state = new LightState();
    private final ServerBeamLight serverLight = new ServerBeamLight();
    private final ClientBeam clientBeam;

    // The beam this light shone last trace, compared against this tick's to decide what changed.
    @Nullable private Vec3 tracedDirection;
    /**
     * -1 lies outside 0-15 and never matches a real value, so the first updateBeam always counts
     * as a change.
     */
    private int tracedBrightness = -1;
    private int tracedTint = -1;
    private boolean tracedMoving;
    // Trace again even though the beam has not moved - a block can enter or leave it regardless.
    private boolean retraceDue = true;
    // The head's angles as of this tick, or null without a head; saved for contraptions.
    @Nullable private float[] headAngles;
    // Whether a motion-following light faces its direction of travel; it goes dark when it does not.
    private boolean leading = true;
    // The handles' last remembered angles; null until first set.
    @Nullable private PanTilt board;

    public DirectionalLightBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
        // Falls back to SEARCHLIGHT when the block is not a DirectionalLightBlock, so a mismatched
        // block state still yields a working light.
        this.type = blockState.getBlock() instanceof DirectionalLightBlock block ? block.lightType()
                : LightType.SEARCHLIGHT;
        // The beam shape must exist: construction fails here for a LightType without one, rather
        // than on the first trace.
        this.shape = Objects.requireNonNull(this.type.beam());
        this.clientBeam = new ClientBeam(shape, (float) this.type.lensHalf());
        // The lazy tick runs every RETRACE_INTERVAL_TICKS, and lazyTick sets retraceDue, so a
        // still beam is re-traced every 5 ticks.
        setLazyTickRate(RETRACE_INTERVAL_TICKS);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new AimBoard(this, true));
        behaviours.add(new AimBoard(this, false));
    }

    public LightType lightType() {
        return type;
    }

    public LightState lightState() {
        return state;
    }

    // --- aim --------------------------------------------------------------------------------

    /** Which face of the block this light mounts on. */
    public Direction mountFacing() {
        return getBlockState().getValue(DirectionalLightBlock.FACING);
    }

    /** The stored aim, relative to the mount face. For where the beam actually points, see {@link #beamDirection}. */
    public Aim aim() {
        return state.aim();
    }

    /**
     * Take a new aim, notifying listeners only if it actually differs. Returns false and does nothing when it is
     * unchanged.
     */
    public boolean setAim(Aim aim) {
        // An unchanged aim returns before setChanged and sendData, so repeated identical aims cost
        // no save and no packet.
        if (aim.equals(state.aim())) {
            return false;
        }
        state.setAim(aim);
        setChanged();
        // Only the server sends; a client-side call changes the local aim alone.
        if (level != null && !level.isClientSide) {
            sendData();
        }
        return true;
    }

    /** Point along where a player is looking. */
    public boolean aimAlong(Vec3 look) {
        Direction facing = mountFacing();
        return setAim(Aim.fromDirection(
                facing.getStepX(), facing.getStepY(), facing.getStepZ(),
                look.x, look.y, look.z));
    }

    /**
     * The handles, in degrees: pan about the mount's own axis, tilt off it.
     *
     * <p>The remembered handle values are used while they still match {@link #aim}; once the aim has been moved by anything
     * else, the handles are derived from it instead.
     */
    public PanTilt panTilt() {
        var f = mountFacing();
        // The remembered handles win only while they still produce the current aim; any other
        // change to the aim makes them stale.
        if (board != null && board.matches(f.getStepX(), f.getStepY(), f.getStepZ(), state.aim())) {
            return board;
        }
        return PanTilt.of(f.getStepX(), f.getStepY(), f.getStepZ(), state.aim());
    }

    /**
     * Take new handles. Redirects {@link #aim}; a change to the handles alone - where the beam already is - must still reach
     * the client.
     */
    public void setPanTilt(PanTilt value) {
        var f = mountFacing();
        // Clamp before comparing: the clamped value decides what counts as a change, so an over-limit value does
        // not resend every time.
        var limited = value.clamp(f.getStepY());
        // A null board always counts as changed, so the first handle set is always sent.
        boolean boardChanged = !limited.equals(board);
        board = limited;
        // setAim already saves and sends when the aim moves, so this branch only covers handles
        // that changed while the aim stayed put, and never sends twice.
        if (!setAim(limited.toAim(f.getStepX(), f.getStepY(), f.getStepZ())) && boardChanged) {
            setChanged();
            if (level != null && !level.isClientSide) {
                sendData();
            }
        }
    }

    /**
     * Level the beam: floor and ceiling mounts are panned by {@code heading}, other mounts point straight out.
     */
    public void aimLevel(Direction heading) {
        // toYRot is 0 for SOUTH, 90 for WEST, 180 for NORTH and 270 for EAST, so NORTH gives pan 0
        // and EAST gives pan 90.
        setPanTilt(mountFacing().getAxis().isVertical()
                ? new PanTilt((int) heading.toYRot() - 180, 0)
                : PanTilt.LEVEL);
    }

    // --- beam -------------------------------------------------------------------------------

    /**
     * The Pan/Tilt Head mounting this light, if one does: it sits on the block behind the mount face, facing the same
     * way.
     */
    @Nullable
    public PanTiltHeadBlockEntity head() {
        if (level == null) {
            return null;
        }
        Direction facing = mountFacing();
        BlockPos behind = worldPosition.relative(facing.getOpposite());
        // An unloaded neighbour counts as no head, so an unloaded chunk is never read through.
        if (!level.isLoaded(behind)) {
            return null;
        }
        // A head on the right block but facing another way does not mount this light.
        return level.getBlockEntity(behind) instanceof PanTiltHeadBlockEntity head && head.facing() == facing
                ? head : null;
    }

    /** True while a mounting head is turning the beam. */
    public boolean turnedByHead() {
        var head = head();
        return head != null && head.turning();
    }

    /**
     * Where the beam points, as [yaw, elevation]: the head's angles when one mounts this light, otherwise the stored
     * aim.
     */
    public float[] aimAngles(float partialTick) {
        var head = head();
        if (head != null) {
            // While a head mounts the light, its angles replace the stored aim entirely.
            return new float[]{head.yaw(partialTick), head.elevation(partialTick)};
        }
        return new float[]{state.aim().yaw(), state.aim().elevation()};
    }

    /** The beam's direction relative to this block. */
    public Vec3 beamDirection() {
        return beamDirection(0.0F);
    }

    /** The beam's direction relative to this block at {@code partialTick}. */
    public Vec3 beamDirection(float partialTick) {
        float[] angles = aimAngles(partialTick);
        return direction(mountFacing(), angles[0], angles[1]);
    }

    /** Where the beam leaves the lens: the lens sits this far down the beam, measured in blocks. */
    public Vec3 beamOrigin() {
        return beamOrigin(0.0F);
    }

    /** Where the beam leaves the lens at {@code partialTick}. */
    public Vec3 beamOrigin(float partialTick) {
        // For example, at block (0, 64, 0) aiming straight up with a lens distance of 0.5, the
        // origin is (0.5, 65.0, 0.5).
        return Vec3.atCenterOf(worldPosition).add(beamDirection(partialTick).scale(lightType().lensDistance()));
    }

    /** The beam direction for {@code aim} on a mount facing {@code facing}. */
    static Vec3 direction(Direction facing, Aim aim) {
        return direction(facing, aim.yaw(), aim.elevation());
    }

    /** The same, from raw yaw and elevation. */
    static Vec3 direction(Direction facing, double yaw, double elevation) {
        double[] d = Aim.direction(facing.getStepX(), facing.getStepY(), facing.getStepZ(), yaw, elevation);
        return new Vec3(d[0], d[1], d[2]);
    }

    /** Brightness 0-15, as the beam shines it: off unless leading the motion. */
    public int brightness() {
        // The stored brightness is untouched; only what the beam shines drops to 0.
        return leading ? state.brightness() : 0;
    }

    /**
     * Set a motion-following light's leading flag from how the block is moving. Called on the client only.
     */
    private void followMotion() {
        // Types that do not follow motion, and any nonzero redstone signal (manual mode), always
        // lead. Only signal 0 tracks motion.
        if (!type.followsMotion() || state.signal() != 0) {
            leading = true;
            return;
        }
        var velocity = SableHost.velocity(level, worldPosition);
        if (velocity == null) {
            leading = true;
            return;
        }
        // A small threshold keeps the flag steady while barely moving.
        double along = velocity.dot(tickBeam().direction());
        // Inside the 0.005 dead zone the flag keeps its last value, so a stop or a sideways drift
        // does not flicker the light.
        if (Math.abs(along) > MovingBeam.MIN_MOTION) {
            leading = along > 0.0;
        }
    }

    /**
     * The light level a block hit by the beam should carry: the on-axis falloff at its distance, scaled by brightness;
     * nothing when no block was hit.
     */
    public int lightLevelAt(BeamTrace.Hit hit) {
        if (!hit.hitBlock()) {
            return 0;
        }
        // Uses the on-axis falloff at the hit distance, whatever the hit's offset from the axis.
        return lightLevel(shape.onAxis(hit.distance()));
    }

    /** Scale a full-brightness light value by the current brightness, as an integer light level 0-15. */
    private int lightLevel(double lightAtFullBrightness) {
        // For example, a full-brightness value of 12 at brightness 10 gives 12 * 10 / 15 = 8. A
        // value of 13 at brightness 8 gives 6.93, which rounds to 7.
        return Mth.clamp(
                (int) Math.round(lightAtFullBrightness * brightness() / 15.0), 0, 15);
    }

    // --- BeamSource -------------------------------------------------------------------------

    /** The beam in world space for this tick. */
    @Override
    public BeamPose tickBeam() {
        // Through whatever is carrying this block, if anything.
        return movingWithHead(SableHost.toWorld(level, worldPosition, beamOrigin(), beamDirection()));
    }

    /** The beam in world space for rendering, at {@code partialTick}. */
    @Override
    public BeamPose renderBeam(float partialTick) {
        return movingWithHead(
                SableHost.toWorldForRender(worldPosition, beamOrigin(partialTick), beamDirection(partialTick), partialTick));
    }

    /** A beam the head is turning counts as moving. */
    private BeamPose movingWithHead(BeamPose pose) {
        // This can only mark a still pose as moving, never the reverse.
        return !pose.moving() && turnedByHead()
                ? new BeamPose(pose.origin(), pose.direction(), true)
                : pose;
    }

    @Override
    public ClientBeam beam() {
        return clientBeam;
    }

    @Override
    public boolean isGone() {
        return isRemoved() || level == null;
    }

    // --- lifecycle --------------------------------------------------------------------------

    @Override
    public void initialize() {
        // Only the server reads the signal and the mount.
        super.initialize();
        if (level != null && !level.isClientSide) {
            updateSignal();
            updateMount();
        }
    }

    /** Keep the ON_HEAD property in step with whether a head is actually mounting this light. */
    private void updateMount() {
        var blockState = getBlockState();
        Direction facing = mountFacing();
        BlockPos behind = worldPosition.relative(facing.getOpposite());
        // With the neighbour unloaded, ON_HEAD is left as it was rather than cleared.
        if (!level.isLoaded(behind)) {
            return;
        }
        boolean onHead = DirectionalLightBlock.isHeadFor(facing, level.getBlockState(behind));
        // Only when it changes.
        if (blockState.getValue(DirectionalLightBlock.ON_HEAD) != onHead) {
            // Sends the new state to clients without updating neighbours.
            level.setBlock(worldPosition, blockState.setValue(DirectionalLightBlock.ON_HEAD, onHead), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) {
            return;
        }
        long start = Timer.start();
        // Captured every tick so that write() always saves the head's current angles. It is null
        // without a head, which removes the tags from the next save.
        headAngles = head() == null ? null : aimAngles(0.0F);
        if (level.isClientSide) {
            // Runs before updateBeam so that brightness() already reflects this tick's leading
            // flag.
            followMotion();
        }
        updateBeam();
        (level.isClientSide ? Timer.CLIENT_BLOCK : Timer.SERVER_BLOCK).stop(start);
    }

    /**
     * React to the beam changing, and re-trace when due even if nothing changed. A moving beam is traced every tick.
     */
    private void updateBeam() {
        var beam = tickBeam();
        int brightness = brightness();
        // -1 stands for no colour. It equals the initial tracedTint, so an uncoloured light does
        // not count as a tint change on its own.
        int tint = lightState().colour() == null ? -1 : lightState().rgb(lightType());
        // The direction is compared exactly, so any drift at all counts as a change.
        boolean changed = !beam.direction().equals(tracedDirection)
                || brightness != tracedBrightness
                || beam.moving() != tracedMoving
                || tint != tracedTint;
        // Sensors are fed every tick, not only on change.
        if (!level.isClientSide && brightness > 0 && BeamSensors.anyWithin(level, beam.origin(), BeamTrace.range(shape))) {
            BeamSensors.shine(level, this, beam, shape, type.lensHalf(), brightness, lightState().colour());
        }
        // A moving beam never returns early, so it is traced every tick.
        if (!beam.moving() && !retraceDue && !changed) {
            return;
        }
        if (level.isClientSide) {
            // A moving beam is drawn from the interpolated render pose; a still one from this tick's.
            clientBeam.update(level, beam,
                    beam.moving() ? renderBeam(0.5F) : beam, brightness, tint);
        } else if (LightworksConfig.serverLightBlocks() && !beam.moving()) {
            // The server places real light only for a still beam; a moving one gives it up.
            serverLight.update(level, worldPosition, beam.origin(), beam.direction(),
                    shape, type.lensHalf(), BeamTrace.range(shape), type.rays(), brightness);
        } else {
            // Server side with the config off or the beam moving: any placed light is removed.
            serverLight.clear(level);
        }
        // Recorded only after a trace, so the next tick's comparison is against what was actually
        // traced.
        tracedDirection = beam.direction();
        tracedBrightness = brightness;
        tracedTint = tint;
        tracedMoving = beam.moving();
        retraceDue = false;
    }

    /** Slow tick: re-trace the beam even though it has not moved, since a block can appear or vanish under it. */
    @Override
    public void lazyTick() {
        super.lazyTick();
        retraceDue = true;
        if (level != null && !level.isClientSide) {
            // Re-reads the config each lazy tick so a changed brightness mapping takes effect
            // without a redstone change.
            refreshBrightness();
        }
    }

    /** Read the redstone signal and update the brightness from it. Server only. */
    public void updateSignal() {
        if (level == null || level.isClientSide) {
            return;
        }
        int signal = level.getBestNeighborSignal(worldPosition);
        // A new signal is saved here, but clients are only sent data by refreshBrightness, and
        // only when the mapped brightness differs.
        if (signal != state.signal()) {
            state.setSignal(signal);
            setChanged();
        }
        refreshBrightness();
    }

    /** Track the light-level config when brightness changes without a redstone change. */
    private void refreshBrightness() {
        // Brightness is always derived from the signal through the config, never set directly.
        int brightness = LightworksConfig.brightnessFor(state.signal());
        if (brightness == state.brightness()) {
            return;
        }
        state.setBrightness(brightness);
        setChanged();
        sendData();
    }

    @Override
    public boolean ownsBeamLight(BlockPos pos) {
        return serverLight.owns(pos);
    }

    @Override
    public void remove() {
        super.remove();
        // Placed light blocks are removed with the light, on the server only.
        if (level != null && !level.isClientSide) {
            serverLight.clear(level);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only levels for which ClientBeams.isRealWorld holds register the beam. retraceDue makes
        // the first client tick trace it.
        if (level != null && level.isClientSide && ClientBeams.isRealWorld(level)) {
            ClientBeams.add(this);
            retraceDue = true;
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (level != null && level.isClientSide) {
            // Paired with the ClientBeams.add in onLoad.
            ClientBeams.remove(this);
        }
    }

    @Override
    public void transform(BlockEntity blockEntity, StructureTransform transform) {
        // Aim is relative to the mount face, so rotate the beam and read it back as an aim.
        var now = mountFacing();
        // mountFacing already reads the transformed block state; the facing before the move is
        // recovered by undoing the transform on its normal.
        var normal = Vec3.atLowerCornerOf(now.getNormal());
        var centre = new Vec3(0.5, 0.5, 0.5);
        // The normal is moved to the block centre and back, so it turns as a point about the
        // centre. getNearest then snaps any rounding to a face.
        var normalBefore = transform.unapplyWithoutOffset(normal.add(centre)).subtract(centre);
        var before = Direction.getNearest(normalBefore.x, normalBefore.y, normalBefore.z);
        // The beam is rebuilt on the old mount, turned by the transform, and then expressed
        // relative to the new mount.
        var moved = transform.applyWithoutOffsetUncentered(direction(before, state.aim()));
        state.setAim(Aim.fromDirection(
                now.getStepX(), now.getStepY(), now.getStepZ(),
                moved.x, moved.y, moved.z));
        notifyUpdate();
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        LightGoggles.title(tooltip, getBlockState().getBlock().getName());
        LightGoggles.brightness(tooltip, state);
        if (type.followsMotion()) {
            LightGoggles.line(tooltip, state.signal() == 0 ? "headlight_auto" : "headlight_manual", ChatFormatting.AQUA);
        }
        // Warns only in the cases where no server light is placed: a moving beam or server light
        // disabled, and no DynamicLights to light the path.
        if (state.on() && brightness() > 0 && level != null && !DynamicLights.present()
                && (tickBeam().moving() || !LightworksConfig.serverLightBlocks())) {
            LightGoggles.line(tooltip, tickBeam().moving() ? "moving_beam_only" : "no_light_path", ChatFormatting.YELLOW);
        }
        if (isPlayerSneaking) {
            LightGoggles.hint(tooltip, head() != null ? "on_head" : "aim");
            LightGoggles.hint(tooltip, "dye");
            LightGoggles.hint(tooltip, "clipboard");
            LightGoggles.hint(tooltip, LightworksConfig.invertRedstone() ? "redstone_inverted" : "redstone");
        }
        return true;
    }

    @Override
    public String getClipboardKey() {
        return LightClipboard.KEY;
    }

    @Override
    public boolean writeToClipboard(HolderLookup.Provider registries, CompoundTag tag, Direction side) {
        LightClipboard.writeColour(tag, state);
        // The handles, not the beam, so a pasted aim is taken relative to the target's own mount.
        var aim = panTilt();
        tag.putInt(CLIPBOARD_PAN, aim.pan());
        tag.putInt(CLIPBOARD_TILT, aim.tilt());
        return true;
    }

    @Override
    public boolean readFromClipboard(HolderLookup.Provider registries, CompoundTag tag, Player player, Direction side,
                                     boolean simulate) {
        // A tag without a colour is rejected. A simulated paste succeeds before anything is
        // changed.
        if (!LightClipboard.hasColour(tag)) {
            return false;
        }
        if (simulate) {
            return true;
        }
        LightClipboard.readColour(tag, state, player);
        // Handles are applied only when a tilt was copied; a missing pan then reads as 0.
        if (tag.contains(CLIPBOARD_TILT)) {
            // Through the handles, so the beam is aimed relative to this lamp's own mount. Notify regardless: the
            // colour may have changed whatever the beam did.
            setPanTilt(new PanTilt(tag.getInt(CLIPBOARD_PAN), tag.getInt(CLIPBOARD_TILT)));
        }
        notifyUpdate();
        return true;
    }

    // --- sync -------------------------------------------------------------------------------

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        state.write(tag);
        // The handles' values, so they survive a reload.
        if (board != null) {
            tag.putInt(BOARD_PAN, board.pan());
            tag.putInt(BOARD_TILT, board.tilt());
        }
        // These tags are present only while a head mounts the light. DirectionalLightMovement
        // reads their presence as "on a head".
        if (headAngles != null) {
            tag.putFloat(HEAD_YAW, headAngles[0]);
            tag.putFloat(HEAD_ELEVATION, headAngles[1]);
        }
        // Placed-light bookkeeping is kept in saved data only, never in client packets.
        if (!clientPacket) {
            serverLight.save(tag);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        state.read(tag);
        // The head's angles are not read back; only the handles are.
        board = tag.contains(BOARD_TILT)
                ? new PanTilt(tag.getInt(BOARD_PAN), tag.getInt(BOARD_TILT))
                : null;
        if (!clientPacket) {
            serverLight.load(tag);
        }
    }
}
