/*
 * Kinetic block entity holding a turntable pan angle and a redstone-driven tilt. Each tick the pan
 * advances by rotation speed through a Sweep bounded by the arc chosen on the SweepBoard, and tilt
 * slews toward signal times 6 degrees at up to 3 degrees per tick. On the server updateSignal
 * reads the strongest neighbour signal and syncs changes; yaw and elevation interpolate for
 * rendering, predicting ahead when this game tick has not ticked yet. Board values map to real pan
 * through toBoard and fromBoard, mirrored unless facing down, and write/read persist pan, sweep,
 * tilt and signal.
 */
package com.torlanex.lightworks.content.pantilt;

import com.torlanex.lightworks.beam.Sweep;
import com.torlanex.lightworks.content.LightGoggles;
import com.torlanex.lightworks.content.SpinAngle;
import com.torlanex.lightworks.content.TickPhase;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class PanTiltHeadBlockEntity extends KineticBlockEntity {

    /**
     * Target tilt is signal times this, so signal 15 aims at 90 degrees.
     */
    public static final float TILT_PER_SIGNAL = 6f;
    /**
     * Largest tilt change slew allows in one tick.
     */
    public static final float TILT_PER_TICK = 3f;

    private final SpinAngle pan = new SpinAngle();
    private final Sweep sweep = new Sweep();
    /**
     * Set in addBehaviours; arc() treats null as a zero arc, while the goggle tooltip reads it
     * directly.
     */
    private SweepBoard sweepBoard;

    private float tilt;
    private float prevTilt;
    private int signal;
    /**
     * Game time stamped at the end of tick(); Long.MIN_VALUE until the first tick with a level.
     */
    private long tickedAt = Long.MIN_VALUE;

    public PanTiltHeadBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public Direction facing() {
        return getBlockState().getValue(PanTiltHeadBlock.FACING);
    }

    private float panStep() {
        // Speed times degrees per rpm-tick, negated when the facing points along a negative axis
        // direction.
        float delta = getSpeed() * SpinAngle.DEGREES_PER_RPM_TICK;
        return facing().getAxisDirection() == Direction.AxisDirection.POSITIVE ? delta : -delta;
    }

    private float arc() {
        // Arc in degrees is steps times 5, e.g. 12 steps give 60.
        return sweepBoard == null ? 0f : sweepBoard.getValue() * SweepBoard.DEGREES_PER_STEP;
    }

    // Maps a real pan angle to the board's -179..180 range, mirrored unless mounted facing down
    private int toBoard(float realPan) {
        float feed = facing() == Direction.DOWN ? realPan : -realPan;
        // wrapDegrees gives -180 up to 180, and rounding can still land on -180 (e.g. -179.6
        // rounds to -180), which is remapped to 180 to stay in -179..180.
        int wrapped = Math.round(Mth.wrapDegrees(feed));
        return wrapped == -180 ? 180 : wrapped;
    }

    private float fromBoard(int boardValue) {
        return facing() == Direction.DOWN ? boardValue : -boardValue;
    }

    public int boardPan() {
        // Subtracting the sweep offset reports the heading the sweep swings about, not the current
        // swing position.
        return toBoard(pan.get() - sweep.offset());
    }

    public void setBoardPan(int boardValue) {
        float currentPan = pan.get() - sweep.offset();
        // Only the wrapped difference is added, so pan keeps its accumulated value and turns at
        // most 180 degrees, e.g. current 350 and target 10 add 20; the sweep offset is kept.
        pan.set(pan.get() + Mth.wrapDegrees(fromBoard(boardValue) - currentPan));
        setChanged();
        if (level != null && !level.isClientSide) {
            sendData();
        }
    }

    public void placedFacing(Direction heading) {
        // Only vertical mounts take the placer's heading; a NORTH heading (yaw 180) gives board 0
        // and pan 0.
        if (facing().getAxis().isVertical()) {
            pan.set(fromBoard((int) heading.toYRot() - 180));
            setChanged();
        }
    }

    private float targetTilt() {
        return signal * TILT_PER_SIGNAL;
    }

    private static float slew(float current, float target) {
        // The step is clamped to plus or minus 3, e.g. tilt 0 toward 90 gives 3, and 88 toward 90
        // gives 90.
        return current + Mth.clamp(target - current, -TILT_PER_TICK, TILT_PER_TICK);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> into) {
        super.addBehaviours(into);
        sweepBoard = new SweepBoard(this);
        into.add(sweepBoard);
    }

    @Override
    public void initialize() {
        super.initialize();
        if (level != null && !level.isClientSide) {
            // Reads the signal once on the server at load so it matches current power without
            // waiting for another update.
            updateSignal();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level != null) {
            pan.tick(sweep.step(panStep(), arc()), level.getGameTime());
        }

        // prevTilt is kept before slewing so elevation can interpolate between the last two ticks.
        prevTilt = tilt;
        tilt = slew(tilt, targetTilt());

        if (level != null) {
            this.tickedAt = level.getGameTime();
        }
    }

    private boolean tickedThisTick() {
        return TickPhase.ticked(level, tickedAt);
    }

    public float yaw(float partialTicks) {
        // Uses the same step and arc as tick, via peek, for the render-time pan.
        return pan.at(partialTicks, sweep.peek(panStep(), arc()), level);
    }

    public float elevation(float partialTicks) {
        // After this tick, interpolates previous to current; before it, from current toward the
        // next slew step, e.g. tilt 30, target 60, partial 0.5 give 31.5.
        return tickedThisTick()
                ? Mth.lerp(partialTicks, prevTilt, tilt)
                : Mth.lerp(partialTicks, tilt, slew(tilt, targetTilt()));
    }

    public boolean turning() {
        // True while there is rotation input or tilt has not reached its target.
        return getSpeed() != 0f || tilt != targetTilt();
    }

    public int signal() {
        return signal;
    }

    public void updateSignal() {
        if (level == null || level.isClientSide) {
            return;
        }
        int best = level.getBestNeighborSignal(worldPosition);
        // Saves and syncs only when the value changes.
        if (best != signal) {
            signal = best;
            setChanged();
            sendData();
        }
    }

    @Override
    public void onSpeedChanged(float prevSpeed) {
        super.onSpeedChanged(prevSpeed);
        if (level != null && !level.isClientSide) {
            sendData();
        }
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        LightGoggles.title(tooltip, getBlockState().getBlock().getName());
        // floorMod shows the board value as 0..359, e.g. -90 as 270.
        LightGoggles.line(tooltip, "pan_tilt", ChatFormatting.AQUA, Math.floorMod(toBoard(yaw(0)), 360),
                Math.round(elevation(0)));
        LightGoggles.line(tooltip, "tilt_signal", ChatFormatting.RED, signal, Math.round(targetTilt()));
        LightGoggles.line(tooltip, "sweep", ChatFormatting.AQUA,
                SweepBoard.named(sweepBoard.getValue()));
        if (isPlayerSneaking) {
            LightGoggles.hint(tooltip, "pan_tilt");
            LightGoggles.hint(tooltip, "sweep");
            LightGoggles.hint(tooltip, "clipboard");
        }
        return true;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("Pan", pan.get());
        tag.putFloat("SweepOffset", sweep.offset());
        tag.putInt("SweepDirection", sweep.direction());
        tag.putFloat("Tilt", tilt);
        tag.putInt("Signal", signal);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        pan.set(tag.getFloat("Pan"));
        sweep.set(tag.getFloat("SweepOffset"), tag.getInt("SweepDirection"));
        tilt = tag.getFloat("Tilt");
        signal = tag.getInt("Signal");
        // prevTilt is reset to the loaded tilt so interpolation does not start from an older
        // value.
        prevTilt = tilt;
    }
}
