// Stand-in for FML's FMLPaths (net.neoforged.fml.loading), for building and running Lightworks without the game.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    /** The game folder; the host sets it before it loads any mod. */
    public static Path gameDir = Path.of("run");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** The folder under the game folder, made if missing. */
    public Path get() {
        Path path = gameDir.resolve(relative).toAbsolutePath().normalize();
        try {
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
