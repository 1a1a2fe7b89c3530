package com.torlanex.lightworks;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagLoader;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

/**
 * The mod started once per test run through the stand-in loader (it registers into global
 * registries, so it cannot run twice), with the headlamp_mounts tag as a data pack.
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
                // The tag the mod's data generation writes (it needs model files the tests lack).
                Path pack = FMLPaths.gameDir.resolve("pack");
                Path tag = Files.createDirectories(pack.resolve("data/lightworks/tags/item")).resolve("headlamp_mounts.json");
                Files.writeString(tag, "{\"values\": [{\"id\": \"create:goggles\", \"required\": false}]}");
                TagLoader.addPack(pack);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        server = new MinecraftServer();
        return server.overworld();
    }
}
