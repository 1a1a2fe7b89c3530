package com.torlanex.lightworks.content.signal;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.LightworksConfig;
import com.torlanex.lightworks.beam.DayCycle;
import com.torlanex.lightworks.content.LightClipboard;
import com.torlanex.lightworks.content.LightGoggles;
import com.torlanex.lightworks.content.LightState;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.host.SableHost;
import com.torlanex.lightworks.light.ClientBeams;
import com.torlanex.lightworks.light.LampLights;
import com.torlanex.lightworks.light.ProjectedTint;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.equipment.clipboard.ClipboardCloneable;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * One mounted signal lamp.
 *
 * <p>It owns what varies between two lamps of the same type: the redstone signal that sets its
 * brightness (mapped by {@link LightworksConfig}), its colour and night
 * flag, and its warning pattern. The renderer reads the same intensity used for the lamp's glow.
 *
 * <p>The stored, synced data is a {@link LightState}: signal, brightness, colour, pattern, night-only.
 */
public class SignalLampBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation, ClipboardCloneable {
	/** A tail lamp's faint running glow; full bright while braking. */
	public static final float TAIL_GLOW = 0.45f;

	/** What makes the lamp what it is. Synced; everything else derives from it. */
	private final LightState state = new LightState();

	/** A tail lamp's brake latch. Client only — it reads the host's velocity. */
	private final BrakeLight brake = new BrakeLight();

	/** Client tick counter, used as the pattern clock outside the real world. */
	private long previewTicks;

	/** The lamp's coloured glow, re-posed at the lamp's position in world space. */
	@Nullable
	private ProjectedTint glow;

	/**
	 * The tint the glow was last cast with; a different rgb() forces a re-cast.
	 */
	private int glowRgb;

	/**
	 * The world position the glow was last cast at. Null means nothing is cast, so the next update
	 * re-casts.
	 */
	@Nullable
	private Vec3 glowAt;

	/** Whether the glow must be re-cast — set at start and on each lazy tick; otherwise it re-casts
	 * only after a colour change or a move of more than one block. */
	private boolean glowDue = true;

	/** The warning pattern scroll option — present only on lamps of the warning kind. */
	@Nullable
	private ScrollOptionBehaviour<WarningPattern> pattern;

	public SignalLampBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	private static LightType typeOf(BlockState state) {
		// Any block that is not a SignalLampBlock reads as WARNING_LIGHT.
		return state.getBlock() instanceof SignalLampBlock block ? block.lightType() : LightType.WARNING_LIGHT;
	}

	/** @return the family this is, read from the block itself. */
	public LightType lightType() { return typeOf(getBlockState()); }

	/** @return the state that sets the lamp's light. */
	public LightState lightState() { return state; }

	/** @return which way the lamp points, straight off the block state. */
	public Direction facing() { return getBlockState().getValue(SignalLampBlock.FACING); }

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
		// Only warning lamps get a pattern selector.
		if (typeOf(getBlockState()).kind() == LightType.Kind.WARNING) {
			// The type is read once, when the behaviours are built, so pattern stays null for the
			// whole life of a non-warning lamp.
			behaviours.add(pattern = new PatternBoard(this));
		}
	}

	/** @return the warning pattern this lamp plays — {@link WarningPattern#STEADY} for a non-warning lamp. */
	public WarningPattern pattern() {
		return pattern == null ? WarningPattern.STEADY : pattern.get();
	}

	/** Sets the pattern; a no-op on a lamp that has none. */
	public void setPattern(WarningPattern next) {
		// Patterns are set and saved by ordinal, here and in write, so reordering WarningPattern's
		// constants changes what saved lamps play.
		if (pattern != null) pattern.setValue(next.ordinal());
	}

	@Override
	public String getClipboardKey() { return LightClipboard.KEY; }

	@Override
	public boolean writeToClipboard(HolderLookup.Provider registries, CompoundTag tag, Direction side) {
		// Only the colour goes to the clipboard; signal, brightness and pattern stay with the
		// lamp.
		LightClipboard.writeColour(tag, state);
		return true;
	}

	@Override
	public boolean readFromClipboard(HolderLookup.Provider registries, CompoundTag tag, Player player, Direction side, boolean simulate) {
		// A tag with no colour is refused. A simulated paste reports success without touching the
		// state.
		if (!LightClipboard.hasColour(tag)) return false;
		if (simulate) return true;

		boolean pasted = LightClipboard.readColour(tag, state, player);
		// The update is sent whether or not the paste changed the colour.
		notifyUpdate();
		return pasted;
	}

	/** Latches the brake phase now. */
	public void showBrake() { brake.trigger(); }

	/** @return the tint for this lamp's type. */
	public int rgb() { return state.rgb(lightType()); }

	/**
	 * @return the lamp's intensity, 0–1: the brightness dial, scaled by the warning pattern, the
	 * night gate, or the tail lamp's brake state.
	 */
	public float intensity(float partialTick) {
		// The world's game time in the real world, the local tick counter otherwise.
		long time = level == null ? 0L : ClientBeams.isRealWorld(level) ? level.getGameTime() : previewTicks;
		// A night-only lamp in the real world shines only when dark; with no level or outside the
		// real world it is taken as lit.
		boolean shining = !state.nightOnly() || level == null || !ClientBeams.isRealWorld(level)
			|| isDark(level);
		return intensity(lightType(), state.brightness(), pattern(), shining, brake.braking(), time, partialTick);
	}

	/**
	 * @return whether the dimension is dark now — it has fixed time, or its day time is night.
	 * Shared by the block entity and the contraption movement.
	 */
	public static boolean isDark(Level level) {
		// A fixed-time dimension counts as dark whatever its day time.
		return level.dimensionType().hasFixedTime() || DayCycle.isNight(level.getDayTime());
	}

	/**
	 * The one place the lamp's intensity is decided — used by {@link #intensity(float)} for the placed
	 * lamp and by the contraption movement for a moving one. {@code shining} gates the warning flash.
	 */
	public static float intensity(LightType type, int brightness, WarningPattern pattern, boolean shining,
								  boolean braking, long time, float partialTick) {
		// Brightness 15 gives a dial of 1.0, and 6 gives 0.4. A tail lamp at 15 that is not
		// braking shows 0.45.
		float dial = brightness / 15f;
		return switch (type.kind()) {
			// Only the warning kind reads shining, the pattern and the clock. Tail and other lamps
			// ignore all three.
			case WARNING -> shining ? dial * pattern.at(time, partialTick) : 0f;
			// A tail lamp glows faintly at rest and fully while braking.
			case TAIL -> dial * (braking ? 1f : TAIL_GLOW);
			default -> dial;
		};
	}

	/** Reads the current redstone signal once the lamp is set up on the server. */
	@Override
	public void initialize() {
		super.initialize();
		// Reads redstone as soon as the lamp is set up, so the brightness does not wait for a
		// neighbour change.
		if (level != null && !level.isClientSide) updateSignal();
	}

	@Override
	public void tick() {
		super.tick();

		// A warning lamp's block light follows its pattern each tick.
		if (level != null && !level.isClientSide && lightType().kind() == LightType.Kind.WARNING) updateBlockLight();

		if (level != null && level.isClientSide) {
			// Counts every client tick. It is the pattern clock outside the real world, where game
			// time is not used.
			previewTicks++;
			updateGlow();
			// A lamp carried by a moving host hands its light to LampLights.
			offerLight();
		}

		// A tail lamp latches a brake from the host's velocity.
		if (level != null && level.isClientSide && lightType().kind() == LightType.Kind.TAIL) {
			brake.tick(SableHost.velocity(level, worldPosition));
		}
	}

	/**
	 * Keeps this lamp's glow on its {@link ProjectedTint}, re-casting only when due, re-tinted, or
	 * moved more than one block; otherwise only the brightness is updated.
	 */
	private void updateGlow() {
		// No coloured glow is cast outside the real world.
		if (!ClientBeams.isRealWorld(level)) return;
		// With coloured light off, the glow is cleared and glowAt forgotten, so turning it back on
		// re-casts.
		if (!LightworksClientConfig.colouredLight()) {
			if (glow != null) glow.clear();
			glowAt = null;
			return;
		}
		if (glow == null) glow = new ProjectedTint();

		int rgb = rgb();
		// Where the lamp sits right now, in world space.
		var at = SableHost
			.toWorld(level, worldPosition, Vec3.atCenterOf(worldPosition), new Vec3(0, 1, 0))
			.origin();
		// The distance is squared, so this means within one block: a move of 0.9 gives 0.81 and
		// keeps the glow, 1.1 gives 1.21 and re-casts.
		if (!glowDue && rgb == glowRgb && glowAt != null && !(glowAt.distanceToSqr(at) > 1)) {
			glow.setBrightness(intensity(0f));
		} else {
			// Clearing the flag means each lazy tick's request causes exactly one re-cast.
			glowDue = false;
			glowRgb = rgb;
			glowAt = at;
			glow.glow(level, at, glowRadius(lightType()), rgb, intensity(0f));
		}
	}

	/**
	 * Hands this lamp's light to {@link LampLights} while it is in the real world, shining, and
	 * carried by a moving host.
	 */
	private void offerLight() {
		if (!ClientBeams.isRealWorld(level)) return;
		// A night-only lamp offers nothing in daylight.
		if (lightState().nightOnly() && !isDark(level)) return;
		// Aimed by the lamp's facing, transformed to world space.
		var out = Vec3.atLowerCornerOf(getBlockState().getValue(SignalLampBlock.FACING).getNormal());
		BeamPose pose = SableHost.toWorld(level, worldPosition, Vec3.atCenterOf(worldPosition), out);
		if (pose.moving()) {
			LampLights.offer(this, pose.origin(), pose.direction().normalize(),
				lightType().placedLight(), lightState().brightness());
		}
	}

	/** The radius of a lamp's glow, from its type's placed light level. */
	public static double glowRadius(LightType type) {
		// A placed light of 15 gives a radius of 1 + 6 = 7; a placed light of 0 still gives 1.
		return 1 + type.placedLight() * 0.4;
	}

	@Override
	public void invalidate() {
		// The glow is cleared when the block entity goes, so it does not outlive the lamp.
		super.invalidate();
		if (glow != null) {
			glow.clear();
			glow = null;
		}
	}

	@Override
	public void lazyTick() {
		super.lazyTick();
		// Re-cast the glow on the next tick.
		glowDue = true;
		// Refresh the brightness and block light periodically on the server.
		if (level != null && !level.isClientSide) refreshBrightness();
	}

	/** Re-reads the world's signal, re-derives the brightness, and updates the block light. */
	public void updateSignal() {
		if (level == null || level.isClientSide) return;
		int signal = level.getBestNeighborSignal(worldPosition);
		// The lamp is only marked changed when the signal actually moved.
		if (signal != state.signal()) {
			state.setSignal(signal);
			setChanged();
		}
		// The brightness is re-derived even when the signal is unchanged.
		refreshBrightness();
	}

	/**
	 * Re-derives the brightness from the stored signal, syncs it if it changed, and updates the block
	 * light. Does not re-read the signal.
	 */
	private void refreshBrightness() {
		int brightness = LightworksConfig.brightnessFor(state.signal());
		if (brightness != state.brightness()) {
			state.setBrightness(brightness);
			setChanged();
			// Clients are synced only when the brightness changes; they use it for intensity and
			// the glow.
			sendData();
		}
		updateBlockLight();
	}

	private void updateBlockLight() {
		// A warning lamp's block light follows its pattern on the world clock; other lamps hold steady.
		float patternLight = 1f;
		if (lightType().kind() == LightType.Kind.WARNING) {
			// A night-only lamp in daylight casts no block light.
			patternLight = state.nightOnly() && !isDark(level) ? 0f
				: pattern().blockLight(level.getGameTime());
		}
		// For example, placed light 12 at brightness 10 gives 12 × 10 / 15 = 8, and a pattern
		// value of 0.5 gives 4. The result never exceeds the placed light.
		int lightLevel = Math.round(lightType().placedLight() * state.brightness() / 15f * patternLight);
		BlockState blockState = getBlockState();
		// The block is written only when the level differs. UPDATE_CLIENTS sends it to clients
		// without notifying neighbours.
		if (blockState.getValue(SignalLampBlock.LIGHT) != lightLevel) {
			level.setBlock(worldPosition, blockState.setValue(SignalLampBlock.LIGHT, lightLevel), Block.UPDATE_CLIENTS);
		}
	}

	@Override
	public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
		LightType type = lightType();

		LightGoggles.title(tooltip, getBlockState().getBlock().getName());
		LightGoggles.brightness(tooltip, state);
		if (type.kind() == LightType.Kind.WARNING) {
			LightGoggles.line(tooltip, "pattern", ChatFormatting.AQUA,
				PatternBoard.named(Component.translatable(pattern().getTranslationKey()), state.nightOnly()));
		}

		if (isPlayerSneaking) {
			if (type.kind() == LightType.Kind.WARNING) {
				LightGoggles.hint(tooltip, "pattern");
			}
			LightGoggles.hint(tooltip, "dye");
			LightGoggles.hint(tooltip, "clipboard");
			LightGoggles.hint(tooltip, LightworksConfig.invertRedstone() ? "redstone_inverted" : "redstone");
		}

		return true;
	}

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		// The pattern behaviour's current value is copied into the state just before saving. The
		// contraption data carries it this way and SignalLampMovement reads it from there.
		state.setPattern(pattern().ordinal());
		state.write(tag);
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		state.read(tag);
	}
}
