package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J22: the datagen command writes the mod's lang, recipes, tags and ponder schematics. */
class DataGenTest extends HostTest {
    @TempDir
    Path out;

    @Test
    void dataGenerationWritesFiles() throws Exception {
        HostExample host = new HostExample(run);
        host.run("start");
        String said = host.run("datagen " + out);
        assertTrue(said.contains("Lang (en_us)"), said);
        assertTrue(Files.readString(out.resolve("assets/lightworks/lang/en_us.json")).contains("\"item.lightworks.flashlight\""));
        assertTrue(Files.exists(out.resolve("data/lightworks/recipe/flashlight_dyeing.json")));
        assertTrue(Files.readString(out.resolve("data/lightworks/tags/item/headlamp_mounts.json")).contains("create:goggles"));
        assertTrue(Files.size(out.resolve("assets/lightworks/ponder/searchlight.nbt")) > 0);
    }
}
