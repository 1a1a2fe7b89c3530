/*
 * Holds the client's beam sources in insertion order and ties their lifetime to client events.
 * Each game tick drops the sources that report themselves gone and releases their beams, and
 * logging out releases and forgets all of them. The tick start and end events also set and clear
 * the client-ticking flag in TickPhase. After pruning, the remaining sources are handed to
 * ShaderHint.check.
 */
package com.torlanex.lightworks.light;

import com.torlanex.lightworks.content.TickPhase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "lightworks", value = Dist.CLIENT)
public final class ClientBeams {

    private static final Set<BeamSource> SOURCES = new LinkedHashSet<>();

    private static boolean enabled = true;

    private ClientBeams() {
    }

    public static void add(BeamSource source) {
        SOURCES.add(source);
    }

    public static void remove(BeamSource source) {
        // Release only when the source was present, so removing it twice never releases its beam
        // twice.
        if (SOURCES.remove(source)) {
            source.beam().release();
        }
    }

    public static List<BeamSource> snapshot() {
        // Returns a copy, so callers can iterate while sources are added or removed.
        return new ArrayList<>(SOURCES);
    }

    public static int count() {
        return SOURCES.size();
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean enabled() {
        return enabled;
    }

    public static boolean isRealWorld(Level level) {
        // Identity check: true only for the level object the client currently shows.
        return level == Minecraft.getInstance().level;
    }

    @SubscribeEvent
    public static void onClientTickStart(ClientTickEvent.Pre event) {
        TickPhase.setClientTicking(true);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {

        TickPhase.setClientTicking(false);
        SOURCES.removeIf(source -> {
            if (source.isGone()) {
                source.beam().release();
                return true;
            }
            return false;
        });
        ShaderHint.check(SOURCES);
    }

    @SubscribeEvent
    public static void onLeaveWorld(ClientPlayerNetworkEvent.LoggingOut event) {

        SOURCES.forEach(source -> source.beam().release());
        SOURCES.clear();
    }
}
