package com.torlanex.lightworks.compat;

import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.compat.ldl.LdlSpots;
import com.torlanex.lightworks.compat.sdl.SdlSpots;
import com.torlanex.lightworks.light.ClientLightSpot;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.Nullable;

/** Which dynamic-light path a spot takes, and whether any runs at all. */
public final class DynamicLights {
    /**
     * LambDynamicLights is detected by its runtime mod id and Sodium Dynamic Lights by its own.
     */
    private static final String LDL_RUNTIME_MOD_ID = "lambdynlights_runtime";
    private static final String SDL_MOD_ID = "sodiumdynamiclights";

    private DynamicLights() {
    }

    /** Whether any dynamic-light path is available. */
    public static boolean present() {
        // With SDL loaded only its own enabled state counts; client-light blocks are the fallback without it
        return ldl() || (sdl() && SdlSpots.enabled()) || (!sdl() && clientLightBlocks());
    }

    private static boolean clientLightBlocks() {
        // The dist check comes first, so the client config is read only on the client.
        return FMLEnvironment.dist.isClient() && LightworksClientConfig.clientLightBlocks();
    }

    // LambDynamicLights takes precedence over Sodium Dynamic Lights when both are loaded
    private static boolean ldl() {
        return ModList.get().isLoaded(LDL_RUNTIME_MOD_ID);
    }

    private static boolean sdl() {
        return ModList.get().isLoaded(SDL_MOD_ID);
    }

    /**
     * Fixed order: LambDynamicLights, then Sodium Dynamic Lights, then client-light blocks if the
     * config enables them. Otherwise it returns the no-op spot, never null.
     */
    public static DynamicSpot createSpot() {
        if (ldl()) {
            return LdlSpots.create();
        }
        if (sdl()) {
            return SdlSpots.create();
        }
        // Fallback without a light mod: client-side light blocks, when enabled in the config
        return clientLightBlocks() ? new ClientLightSpot() : DynamicSpot.NONE;
    }

    /**
     * Only the two mod paths are suppressed. Without a light mod this call does nothing, so
     * client-light spots keep their light.
     */
    public static void setSuppressed(boolean suppressed) {
        if (ldl()) {
            LdlSpots.setSuppressed(suppressed);
        } else if (sdl()) {
            SdlSpots.setSuppressed(suppressed);
        }
    }

    /** The positions of the client-light blocks currently placed; empty off the client. */
    public static List<BlockPos> clientLightBlockPositions() {
        return FMLEnvironment.dist.isClient() ? ClientLightSpot.placedPositions() : List.of();
    }

    /** The client-side block state at a position; null off the client. */
    @Nullable
    public static BlockState clientBlockAt(BlockPos pos) {
        return FMLEnvironment.dist.isClient() ? ClientLightSpot.clientStateAt(pos) : null;
    }

    /**
     * Reports on the path createSpot would pick, checked in the same order.
     */
    public static String status() {
        if (ldl()) {
            return LdlSpots.status();
        }
        if (sdl()) {
            return SdlSpots.status();
        }
        return clientLightBlocks() ? ClientLightSpot.status() : "No dynamic light mod installed";
    }
}
