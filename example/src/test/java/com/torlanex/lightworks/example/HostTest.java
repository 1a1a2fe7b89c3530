package com.torlanex.lightworks.example;

import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;

/** A host example in a fresh run folder; each test class runs in a JVM of its own, as the game starts once a JVM. */
abstract class HostTest {
    @TempDir
    Path run;

    /** Runs the lines and gives what the last one printed. */
    static String run(HostExample host, String... lines) {
        String said = "";
        for (String line : lines) said = host.run(line);
        return said;
    }

    /** The red channel of the brightest lens vertex the frame drew. */
    static int lens(String frame) {
        String colour = frame.replaceAll("(?s).*cutout: [^#]*#([0-9A-F]{8}).*", "$1");
        return Integer.parseUnsignedInt(colour, 16) >> 16 & 0xFF;
    }
}
