package com.torlanex.lightworks.light;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.beam.BeamSpot;
import com.torlanex.lightworks.compat.DynamicLights;
import com.torlanex.lightworks.compat.DynamicSpot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Makes the nearest lit lamps cast dynamic light, nearest to the camera first, with at most
 * {@link #MAX_LIGHTS} shown at once.
 *
 * <p>Runtime-only state.
 */
@EventBusSubscriber(modid = "lightworks", value = Dist.CLIENT)
public final class LampLights {
    /** Most dynamic lights shown at once. */
    public static final int MAX_LIGHTS = 16;
    /** Lamps this close to a brighter chosen one share its light. */
    private static final double SHARE_DISTANCE = 2.5;
    /**
     * Movement threshold passed to differsFrom; changes smaller than the thresholds are not sent
     * to the spot.
     */
    private static final double MIN_MOVE = 0.25;

    /** One lit lamp offered for this tick. */
    private record Offer(Object key, Vec3 at, Vec3 facing, double peak) {}

    /** A registered spot plus the last thing sent into it, so an unchanged lamp costs nothing. */
    private static final class Shown {
        /**
         * Every Shown registers a spot when it is created; a dropped entry must call
         * spot.remove().
         */
        final DynamicSpot spot = DynamicLights.createSpot();
        BeamSpot last;
    }

    private static final List<Offer> OFFERS = new ArrayList<>();
    /**
     * Long.MIN_VALUE makes the first tick after a reset always run update.
     */
    private static long lastGameTime = Long.MIN_VALUE;
    /**
     * Keys are compared by reference: two equal but distinct key objects count as separate lamps.
     */
    private static final Map<Object, Shown> SHOWN = new IdentityHashMap<>();

    private LampLights() {}

    /**
     * Offers a lit lamp face; its {@code peak} is {@code placedLight} scaled by
     * {@code brightness / 15}.
     */
    public static void offer(Object key, Vec3 at, Vec3 facing, int placedLight, int brightness) {
        // Brightness is clamped to 0..15; placedLight 12 at brightness 10 gives a peak of 8.0.
        double peak = placedLight * Math.max(0, Math.min(15, brightness)) / 15.0;
        // Lamps below one unit of light are ignored.
        if (peak >= 1.0) OFFERS.add(new Offer(key, at, facing, peak));
    }

    public static int shown() {
        return SHOWN.size();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !LightworksClientConfig.movingLampLight() || !DynamicLights.present()) {
            OFFERS.clear();
            clear();
            return;
        }
        long time = mc.level.getGameTime();
        if (time == lastGameTime) {
            // Game time has not advanced: keep the shown spots, drop the offers.
            OFFERS.clear();
            return;
        }
        lastGameTime = time;
        if (ClientSafety.works(ClientSafety.DYNAMIC_LIGHT)) {
            try {
                update(mc.gameRenderer.getMainCamera().getPosition());
            } catch (RuntimeException e) {
                ClientSafety.failed(ClientSafety.DYNAMIC_LIGHT, e);
                // After a failure, every spot is removed and lastGameTime is reset, so the next
                // tick rebuilds from scratch.
                clear();
            }
        }
        OFFERS.clear();
    }

    private static void update(Vec3 camera) {
        // Nearest first, so when MAX_LIGHTS is reached the farthest lamps are the ones left out.
        OFFERS.sort(Comparator.comparingDouble(offer -> offer.at().distanceToSqr(camera)));
        Set<Object> lit = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Offer> picked = new ArrayList<>();
        for (Offer offer : OFFERS) {
            if (picked.size() >= MAX_LIGHTS) break;
            // A key offered twice keeps only its nearest offer.
            if (lit.contains(offer.key()) || sharesLight(picked, offer)) continue;
            lit.add(offer.key());
            picked.add(offer);
            Shown shown = SHOWN.computeIfAbsent(offer.key(), key -> new Shown());
            BeamSpot target = BeamSpot.lamp(offer.at().x, offer.at().y, offer.at().z,
                    offer.facing().x, offer.facing().y, offer.facing().z, offer.peak());
            // An unchanged lamp is not resent, but it stays in lit, so its spot survives the
            // removal below.
            if (shown.last != null && !target.differsFrom(shown.last, MIN_MOVE, .5, .9)) continue;
            shown.spot.set(target);
            shown.last = target;
        }
        // Spots of lamps not picked this tick are removed from the light system and from SHOWN.
        SHOWN.entrySet().removeIf(entry -> {
            if (lit.contains(entry.getKey())) return false;
            entry.getValue().spot.remove();
            return true;
        });
    }

    /**
     * A lamp near an at least as bright, already chosen one rides that source instead of taking
     * a slot of its own.
     */
    private static boolean sharesLight(List<Offer> picked, Offer offer) {
        for (Offer chosen : picked) {
            // Squared distances are compared, so 2.5 becomes 6.25. An equal peak also shares. A
            // brighter lamp farther away than a chosen dimmer one still takes its own slot.
            if (chosen.peak() >= offer.peak() && chosen.at().distanceToSqr(offer.at()) < SHARE_DISTANCE * SHARE_DISTANCE) {
                return true;
            }
        }
        return false;
    }

    private static void clear() {
        lastGameTime = Long.MIN_VALUE;
        SHOWN.values().forEach(shown -> shown.spot.remove());
        SHOWN.clear();
    }

    @SubscribeEvent
    public static void onLeaveWorld(ClientPlayerNetworkEvent.LoggingOut event) {
        OFFERS.clear();
        clear();
    }
}
