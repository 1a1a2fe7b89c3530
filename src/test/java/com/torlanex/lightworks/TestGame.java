package com.torlanex.lightworks;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

/**
 * The mod started once per test run through the stand-in loader (it registers into global
 * registries, so it cannot run twice); its tags and recipes come from its generated data.
 */
public final class TestGame {

    private static MinecraftServer server;

    private TestGame() {}

    /** Starts the mod on first call; gives a fresh server level each time. */
    public static synchronized ServerLevel level() {
        if (server == null) {
            try {
                FMLPaths.gameDir = Files.createTempDirectory("lightworks-test");
                ModLoader.load(Dist.DEDICATED_SERVER);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        server = new MinecraftServer();
        return server.overworld();
    }
}
