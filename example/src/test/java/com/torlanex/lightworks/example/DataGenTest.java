/*
 * Starts the host, runs datagen into a temporary folder, and spot-checks one generated file of
 * each kind by searching its text. The ponder schematic is gzip-compressed NBT, so it is read
 * through NbtIo and its string form is searched for the searchlight id.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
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
        host.run("datagen " + out);
        assertTrue(Files.readString(out.resolve("assets/lightworks/lang/en_us.json")).contains("\"item.lightworks.flashlight\""));
        assertTrue(Files.readString(out.resolve("data/lightworks/recipe/flashlight_dyeing.json")).contains("\"type\": \"lightworks:flashlight_dyeing\""));
        assertTrue(Files.readString(out.resolve("data/lightworks/tags/item/headlamp_mounts.json")).contains("create:goggles"));
        // unlimitedHeap places no size cap on the read, and toString turns the whole tag tree into
        // searchable text.
        String searchlight = NbtIo.readCompressed(Files.newInputStream(out.resolve("assets/lightworks/ponder/searchlight.nbt")),
                NbtAccounter.unlimitedHeap()).toString();
        assertTrue(searchlight.contains("lightworks:searchlight"), searchlight);
    }
}
