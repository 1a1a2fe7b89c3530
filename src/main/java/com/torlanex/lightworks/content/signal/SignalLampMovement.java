package com.torlanex.lightworks.content.signal;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.content.LightState;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.light.ClientBeams;
import com.torlanex.lightworks.light.LampLights;
import com.torlanex.lightworks.light.ProjectedTint;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * How a signal lamp behaves as part of a moving contraption.
 *
 * <p>A contraption keeps a copy of the block entity's data rather than ticking the block entity, so
 * this class reads the lamp's {@link LightState} from that data and drives the brake latch, the glow,
 * the offered light and the lens render itself.
 */
public class SignalLampMovement implements MovementBehaviour {
	/** The lamp type this behaviour was built for. */
	private final LightType type;

	/** How far a lamp must move since its glow was cast before it is re-cast. */
	private static final double GLOW_MOVE = 1;

	/** The largest glow radius a moving lamp casts. */
	private static final double MAX_MOVING_RADIUS = 4;

	/** Beyond this distance from the camera, no glow is cast. */
	private static final double GLOW_DISTANCE = 48;

	/**
	 * One behaviour per lamp type; the type fixes the tint, the radius and the lens.
	 */
	public SignalLampMovement(LightType type) {
		this.type = type;
	}

	/** Per-context state: the lamp's data, the brake latch, and the glow. */
	private static final class Moving {
		final LightState state;
		/** A tail lamp's brake latch. */
		final BrakeLight brake = new BrakeLight();
		final ProjectedTint glow = new ProjectedTint();
		/** Where the glow was last cast, and its tint — to know when to re-cast. */
		@Nullable Vec3 glowAt;
		int glowRgb;

		Moving(LightState state) {
			this.state = state;
		}
	}

	private static Moving moving(MovementContext context) {
		// The per-contraption state lives in temporaryData. It is built from the block entity data
		// on first use and reused after that.
		if (context.temporaryData instanceof Moving moving) return moving;
		Moving created = new Moving(LightState.of(context.blockEntityData));
		context.temporaryData = created;
		return created;
	}

	/** @return whether this mounted tail lamp's brake latch is set. */
	public static boolean braking(MovementContext context) {
		// Returns false before the first tick has created the state.
		return context.temporaryData instanceof Moving moving && moving.brake.braking();
	}

	@Override
	public boolean mustTickWhileDisabled() {
		// Keeps ticking while disabled, so the glow drops to zero instead of freezing at its last
		// brightness.
		return true;
	}

	@Override
	public void tick(MovementContext context) {
		// The brake, glow and offered light are client-side only.
		if (!context.world.isClientSide) return;
		Moving moving = moving(context);
		// Latch the brake from the contraption's own motion.
		moving.brake.tick(context.motion);
		updateGlow(context, moving);
		offerLight(context, moving);
	}

	/** Hands the lamp's light to {@link LampLights}, aimed by its rotated facing. */
	private void offerLight(MovementContext context, Moving moving) {
		// Nothing is offered with no position, while disabled, or when a night-only lamp is in
		// daylight.
		if (context.position == null || context.disabled || !shining(context, moving)) return;
		// The facing normal is turned by the contraption's rotation, so the light points where the
		// mounted lamp points.
		Vec3 out = context.rotation.apply(Vec3.atLowerCornerOf(context.state.getValue(SignalLampBlock.FACING).getNormal())).normalize();
		LampLights.offer(context, context.position, out, type.placedLight(), moving.state.brightness());
	}

	/**
	 * Keeps this lamp's glow on its {@link ProjectedTint} while coloured light is on and the lamp is
	 * near the camera; re-casts only after a move of {@code GLOW_MOVE} or a colour change, otherwise
	 * only updates the brightness.
	 */
	private void updateGlow(MovementContext context, Moving moving) {
		Vec3 at = context.position;
		// Clearing the glow and forgetting glowAt makes the next cast a fresh one.
		if (at == null || type.placedLight() <= 0 || !ClientBeams.isRealWorld(context.world)
			|| !LightworksClientConfig.colouredLight()) {
			moving.glow.clear();
			moving.glowAt = null;
			return;
		}
		// Too far from the camera to cast.
		if (Minecraft.getInstance().gameRenderer.getMainCamera().getPosition().distanceToSqr(at) > GLOW_DISTANCE * GLOW_DISTANCE) {
			// The squared distance is compared with 48 × 48 = 2304.
			moving.glow.clear();
			moving.glowAt = null;
			return;
		}
		// A disabled lamp casts a zero-brightness glow. The glow uses partial tick 0, as in the
		// block entity.
		float intensity = context.disabled ? 0f
			: SignalLampBlockEntity.intensity(type, moving.state.brightness(), WarningPattern.of(moving.state.pattern()), shining(context, moving), moving.brake.braking(),
			context.world.getGameTime(), 0);
		int rgb = rgb(context, moving);
		// The glow is reused while the lamp is within GLOW_MOVE of its last cast and the tint is
		// unchanged.
		if (moving.glowAt != null && !(moving.glowAt.distanceToSqr(at) > GLOW_MOVE * GLOW_MOVE) && rgb == moving.glowRgb) {
			moving.glow.setBrightness(intensity);
		} else {
			// The radius is capped: a type whose block radius is 7 casts 4 when moving.
			moving.glow.glow(context.world, at, Math.min(MAX_MOVING_RADIUS, SignalLampBlockEntity.glowRadius(type)), rgb, intensity);
			moving.glowAt = at;
			moving.glowRgb = rgb;
		}
		moving.glow.keepAlive(context.world);
	}

	/** @return whether this lamp is shining now — a night-only lamp shines only when dark. */
	private static boolean shining(MovementContext context, Moving moving) {
		return !moving.state.nightOnly() || SignalLampBlockEntity.isDark(context.world);
	}

	private int rgb(MovementContext context, Moving moving) {
		return moving.state.rgb(type);
	}

	@Override
	public void stopMoving(MovementContext context) {
		// Creates the state if it is missing, so the brake always hears that the contraption
		// stopped.
		if (context.world.isClientSide) moving(context).brake.stopped();
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void renderInContraption(MovementContext context, VirtualRenderWorld renderWorld,
									ContraptionMatrices matrices, MultiBufferSource buffer) {
		Moving moving = moving(context);

		// Uses the live partial tick so the warning flash stays smooth between ticks.
		float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
		float intensity = context.disabled ? 0f : SignalLampBlockEntity.intensity(type, moving.state.brightness(),
			WarningPattern.of(moving.state.pattern()), shining(context, moving), moving.brake.braking(), context.world.getGameTime(), partialTick);

		int rgb = rgb(context, moving);

		// The world light at the lamp's position, or full bright if it has none.
		int light = context.position == null
			? LightTexture.pack(15, 15)
			: LevelRenderer.getLightColor(context.world, BlockPos.containing(context.position));

		// The lens is drawn in the view-projection pose times the contraption's model pose, which
		// places it in world space.
		PoseStack poseStack = matrices.getViewProjection();
		poseStack.pushPose();
		poseStack.last().pose().mul(matrices.getModel().last().pose());

		SignalLampRenderer.renderLens(poseStack, buffer, type, context.state.getValue(SignalLampBlock.FACING), rgb, intensity, light);
		poseStack.popPose();
	}
}
