/*
 * Each client tick, walks the players in the loaded level, skipping spectators, and keeps one beam
 * per player UUID: in HELD for a lit flashlight in either hand, in WORN for a lit headlamp. Each
 * kept beam is ticked with its hand and dye. After the scan, entries whose player no longer shows
 * that lit lamp are marked gone and taken out of ClientBeams. Leaving the level or logging out
 * drops every beam.
 */
package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.light.ClientBeams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Carried-light bookkeeping on the client: which players' lamps shine, and
 * the {@link CarriedBeam} registered with {@link ClientBeams} for each
 * ({@link #HELD} for a lit flashlight in hand, {@link #WORN} for a lit
 * headlamp). A beam whose player entity changed is replaced.
 */
@EventBusSubscriber(modid = "lightworks", value = Dist.CLIENT)
public final class CarriedLamps {
    private static final Map<UUID, CarriedBeam> HELD = new HashMap<>();
    private static final Map<UUID, CarriedBeam> WORN = new HashMap<>();

    private CarriedLamps() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded, any beams kept from the last world are dropped here as well as on
        // logout.
        if (mc.level == null) {
            clear();
            return;
        }

        // UUIDs seen lit this tick; anything else still in the maps is dropped after the loop.
        Set<UUID> held = new HashSet<>();
        Set<UUID> worn = new HashSet<>();
        for (AbstractClientPlayer player : mc.level.players()) {
            if (player.isSpectator()) {
                continue;
            }
            // Hands are tried in InteractionHand order, main before off, so two lit flashlights
            // yield only the main-hand beam.
            InteractionHand hand = litHand(player);
            if (hand != null) {
                held.add(player.getUUID());
                beam(HELD, player, LightType.FLASHLIGHT, false)
                        .tick(hand, FlashlightItem.colour(player.getItemInHand(hand)));
            }
            ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
            if (Headlamps.isOn(head)) {
                worn.add(player.getUUID());
                beam(WORN, player, LightType.HEADLAMP, true)
                        .tick(null, Headlamps.colour(head));
            }
        }

        dropAllBut(HELD, held);
        dropAllBut(WORN, worn);
    }

    private static CarriedBeam beam(Map<UUID, CarriedBeam> beams, AbstractClientPlayer player, LightType type, boolean onHead) {
        CarriedBeam beam = beams.get(player.getUUID());
        // Same UUID but a different entity object means the old beam still tracks the old entity,
        // so it is dropped and a fresh beam is created and registered.
        if (beam == null || beam.player() != player) {
            if (beam != null) {
                drop(beam);
            }
            beam = new CarriedBeam(player, type, onHead);
            beams.put(player.getUUID(), beam);
            ClientBeams.add(beam);
        }
        return beam;
    }

    private static void dropAllBut(Map<UUID, CarriedBeam> beams, Set<UUID> lit) {
        // removeIf on the entry set drops each unlit entry while iterating without a
        // concurrent-modification failure.
        beams.entrySet().removeIf(entry -> {
            if (lit.contains(entry.getKey())) {
                return false;
            }
            drop(entry.getValue());
            return true;
        });
    }

    @Nullable
    private static InteractionHand litHand(AbstractClientPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (FlashlightItem.isOn(stack)) {
                return hand;
            }
        }
        return null;
    }

    private static void drop(CarriedBeam beam) {
        // Marked gone first, so isGone reports true to any code still holding this beam.
        beam.markGone();
        ClientBeams.remove(beam);
    }

    private static void clear() {
        HELD.values().forEach(CarriedLamps::drop);
        WORN.values().forEach(CarriedLamps::drop);
        HELD.clear();
        WORN.clear();
    }

    @SubscribeEvent
    public static void onLeaveWorld(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }
}
