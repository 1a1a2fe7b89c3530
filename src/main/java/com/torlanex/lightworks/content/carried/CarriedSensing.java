package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.host.BeamPose;
import com.torlanex.lightworks.light.BeamSensors;
import com.torlanex.lightworks.light.BeamTrace;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side sensing for carried lamps: every tick, each non-spectator
 * player with a lit flashlight in hand or a lit headlamp shines it into
 * {@link BeamSensors}.
 */
@EventBusSubscriber(modid = "lightworks")
public final class CarriedSensing {
    private static final double AHEAD = 0.4;

    private CarriedSensing() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Sensing runs on the server only, and spectators never shine.
        if (player.level().isClientSide || player.isSpectator()) {
            return;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (FlashlightItem.isOn(stack)) {
                shine(player, LightType.FLASHLIGHT, FlashlightItem.colour(stack));
                // Only one flashlight shines per tick even with both hands lit, since both hands
                // share key index 0.
                break;
            }
        }
        // The headlamp is checked on its own, so it can shine in the same tick as a flashlight.
        ItemStack head = Headlamps.worn(player);
        if (Headlamps.isOn(head)) {
            shine(player, LightType.HEADLAMP, Headlamps.colour(head));
        }
    }

    // One stable sensor key per player and lamp kind (index 0 flashlight,
    // 1 headlamp); weak keys let entries go with the player.
    private static final Map<Player, Object[]> KEYS = new WeakHashMap<>();

    private static Object key(Player player, LightType type) {
        // The keys are created once per player, so a flashlight moved between hands keeps the same
        // sensor key.
        Object[] keys = KEYS.computeIfAbsent(player, owner -> new Object[] {new Object(), new Object()});
        return keys[type == LightType.HEADLAMP ? 1 : 0];
    }

    /**
     * Shines the lamp from just ahead of the player's eye along the look
     * direction. Skipped when no sensor lies within the beam's range.
     */
    public static void shine(Player player, LightType type, @Nullable DyeColor colour) {
        ConeFalloff shape = Objects.requireNonNull(type.beam());
        Vec3 look = player.getViewVector(1);
        // The origin is 0.4 ahead of the eye along the look direction, with no hand offset, unlike
        // the client pose.
        Vec3 origin = player.getEyePosition().add(look.scale(AHEAD));
        // Range is checked before any pose is built, so players far from every sensor cost only
        // this lookup.
        if (!BeamSensors.anyWithin(player.level(), origin, BeamTrace.range(shape))) {
            return;
        }
        double yaw = Math.toRadians(player.getViewYRot(1));
        Vec3 right = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw));
        BeamSensors.shine(player.level(), key(player, type),
                new BeamPose(origin, look, true, right), shape, type.lensHalf(), 15, colour);
    }
}
