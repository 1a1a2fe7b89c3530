package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** J20: server and client values are read from their files, shown on the config screen, and changed live. */
class ConfigTest extends HostTest {
    @Test
    void valuesComeFromTheFiles() throws Exception {
        Files.createDirectories(run.resolve("config"));
        Files.writeString(run.resolve("config/lightworks-server.toml"), "maxBeamRange = 8\n");
        Files.writeString(run.resolve("config/lightworks-client.toml"), "colouredLight = false\n");
        HostExample host = new HostExample(run);
        host.run("start");
        String screen = host.run("configscreen");
        assertTrue(screen.contains("server: maxBeamRange = 8 (default 48) [lightworks.configuration.maxBeamRange]"), screen);
        assertTrue(screen.contains("client: colouredLight = false (default true)"), screen);

        // a wall 11 blocks off is past the range of 8, and no coloured light is drawn
        host.run("set 0 0 0 minecraft:stone_bricks");
        host.run("set 0 1 12 minecraft:stone_bricks");
        host.run("hold lightworks:searchlight");
        host.run("player 0.5 2 -3 0 30");
        host.run("place 0 0 0 up");
        host.run("tick 5");
        assertTrue(host.run("lights").startsWith("server: 0 beam lights"));
        assertFalse(host.run("frame").contains("lightworks_spot:"));

        host.run("config server maxBeamRange 16");
        host.run("config client colouredLight true");
        host.run("tick 5");
        assertTrue(host.run("lights").startsWith("server [0, 1, 11] LEVEL=15"));
        assertTrue(host.run("frame").contains("lightworks_spot:"));
    }
}
