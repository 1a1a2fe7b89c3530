package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.light.BeamSource;
import com.torlanex.lightworks.light.ClientBeam;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * One carried beam: the flashlight in a hand or the headlamp on a head,
 * rendered on the client for the player carrying it.
 *
 * <p>The beam follows its spot every frame ({@link ClientBeam#followSpotEveryFrame()}).
 */
public final class CarriedBeam implements BeamSource {
    // Hand position on the player model, in blocks from the eye.
    private static final double SHOULDER_OUT = 0.35; // to the side of the eye
    private static final double SHOULDER_BELOW_EYE = 0.33;
    private static final double ARM_DOWN = 0.56;
    private static final double ARM_FORWARD = 0.33;
    // Hand position when seen from the player's own eyes: ahead, to the side and down.
    private static final double AHEAD = 0.45;
    private static final double SIDE = 0.28;
    private static final double DOWN = 0.22;
    private static final double CONVERGE = 16.0; // distance of the point the beam aims at
    private static final double MIN_CONVERGE = 1.0; // nearest allowed aim point
    private static final double NECK_BELOW_EYE = 0.214;
    private static final double NECK_BELOW_EYE_CROUCHING = 0.11;
    private static final double HAND_IN_WALL = 0.8; // fraction of the way from the eye to a blocking hit

    private final Player player;
    private final LightType type;
    private final boolean worn;
    private final ClientBeam beam;

    /**
     * The world point a worn headlamp's beam leaves from: above the neck and
     * ahead along the look vector, a little lower on goggles.
     */
    private Vec3 headLens(Vec3 eye, Vec3 look, Vec3 up) {
        boolean goggles = Headlamps.onGoggles(player.getItemBySlot(EquipmentSlot.HEAD));
        // Lens height in sixteenths of a block scaled by 0.9375: 8.2 / 16 × 0.9375 ≈ 0.480 blocks
        // above the neck, or 7.0 / 16 × 0.9375 ≈ 0.410 on goggles.
        double lensUp = (goggles ? 7.0 : 8.2) / 16 * 0.9375;
        double lensAhead = 0.421875;
        // The neck sits closer below the eye while crouching, so the lens stays on the head as the
        // model lowers.
        Vec3 neck = eye.subtract(0, player.isCrouching() ? NECK_BELOW_EYE_CROUCHING : NECK_BELOW_EYE, 0);
        return neck.add(up.scale(lensUp)).add(look.scale(lensAhead));
    }

    private InteractionHand hand = InteractionHand.MAIN_HAND;
    @Nullable
    private DyeColor colour;
    private BeamPose lastPose;
    private boolean gone;

    CarriedBeam(Player player, LightType type, boolean worn) {
        this.player = player;
        this.type = type;
        this.worn = worn;
        // A light type without a beam shape fails here, when the beam is created, rather than
        // later while rendering.
        this.beam = new ClientBeam(Objects.requireNonNull(type.beam()), (float) type.lensHalf());
        this.beam.followSpotEveryFrame();
        this.beam.endSidesNearLanding();
        // Filled before the first tick so that tickBeam never returns null.
        this.lastPose = pose(1);
    }

    Player player() {
        return player;
    }

    /** Per-client-tick update with the hand holding the lamp (if any) and its dye. */
    void tick(@Nullable InteractionHand hand, @Nullable DyeColor colour) {
        // A headlamp passes no hand, so the last known hand, or MAIN_HAND at first, is kept.
        if (hand != null) {
            this.hand = hand;
        }
        this.colour = colour;
        this.lastPose = pose(1);
        // Marks whether this beam belongs to the local player.
        this.beam.setOwn(player == Minecraft.getInstance().player);
        // Undyed lamps pass -1 for their colour.
        this.beam.update(player.level(), lastPose, lastPose, 15, colour == null ? -1 : rgb());
    }

    /** The lamp is no longer lit or carried: the beam is finished. */
    void markGone() {
        this.gone = true;
    }

    public int rgb() {
        // The mask drops the alpha byte and leaves plain 0xRRGGBB.
        return colour == null ? type.colour() : colour.getTextureDiffuseColor() & 0xFFFFFF;
    }

    public Level level() {
        return player.level();
    }

    private BeamPose pose(float partialTick) {
        Level level = player.level();
        Vec3 eye = player.getEyePosition(partialTick);
        Vec3 look = player.getViewVector(partialTick);
        double yaw = Math.toRadians(player.getViewYRot(partialTick));
        // The horizontal right-hand direction of the view.
        Vec3 right = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw));
        // Right is perpendicular to look, so this up follows the view's pitch; normalize only
        // absorbs rounding.
        Vec3 up = right.cross(look).normalize();
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND
                        ? player.getMainArm()
                        : player.getMainArm().getOpposite();
        // Flips the sideways offsets for a left arm; the off hand uses the arm opposite the main
        // arm.
        double sign = arm == HumanoidArm.RIGHT ? 1 : -1;
        Vec3 origin;
        if (worn) {
            origin = headLens(eye, look, up);
        } else if (seenFromOwnEyes()) {
            // In first person the hand sits at a fixed offset from the eye.
            origin = eye.add(look.scale(AHEAD)).add(right.scale(sign * SIDE)).subtract(up.scale(DOWN));
        } else {
            origin = modelHand(eye, sign, partialTick);
        }
        // If a block lies between the eye and the hand, the beam leaves from
        // short of the hit instead of from inside the block.
        BlockHitResult toHand = level.clip(new ClipContext(
                        eye, origin, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player));
        if (toHand.getType() != HitResult.Type.MISS) {
            // The origin is pulled back to 0.8 of the way to the hit; a block 0.5 from the eye
            // puts the origin 0.4 from it.
            origin = eye.add(toHand.getLocation().subtract(eye).scale(HAND_IN_WALL));
        }
        // Aim at the block the player looks at, or at CONVERGE blocks ahead.
        double reach = CONVERGE;
        BlockHitResult ahead = level.clip(new ClipContext(
                        eye, eye.add(look.scale(CONVERGE)), ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player));
        if (ahead.getType() != HitResult.Type.MISS) {
            // A hit nearer than MIN_CONVERGE still aims 1 block ahead; a wall 0.3 away gives a
            // reach of 1.0.
            reach = Math.max(MIN_CONVERGE, eye.distanceTo(ahead.getLocation()));
        }
        // The beam is aimed from the offset origin at the point on the view line, so it meets the
        // crosshair at that distance.
        Vec3 direction = eye.add(look.scale(reach)).subtract(origin).normalize();
        return new BeamPose(origin, direction, true, right);
    }

    public boolean showsBeam() {
        // A held lamp always shows; the wearer's own headlamp is hidden only in first person.
        return !worn || !seenFromOwnEyes();
    }

    private boolean seenFromOwnEyes() {
        Minecraft mc = Minecraft.getInstance();
        return player == mc.player && mc.options.getCameraType().isFirstPerson();
    }

    private Vec3 modelHand(Vec3 eye, double sign, float partialTick) {
        // The hand of the player model, placed relative to the body's yaw.
        double body = Math.toRadians(Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot));
        Vec3 forward = new Vec3(-Math.sin(body), 0, Math.cos(body));
        Vec3 right = new Vec3(-Math.cos(body), 0, -Math.sin(body));
        return eye.add(right.scale(sign * SHOULDER_OUT))
                .add(0, -(SHOULDER_BELOW_EYE + ARM_DOWN), 0)
                .add(forward.scale(ARM_FORWARD));
    }

    @Override
    public BeamPose tickBeam() {
        // Returns the pose computed in the last tick; renderBeam recomputes it for each frame.
        return lastPose;
    }

    @Override
    public BeamPose renderBeam(float partialTick) {
        return pose(partialTick);
    }

    @Override
    public ClientBeam beam() {
        return beam;
    }

    @Override
    public boolean isGone() {
        // The beam also counts as finished once its player entity is removed, even if it was never
        // marked.
        return gone || player.isRemoved();
    }
}
