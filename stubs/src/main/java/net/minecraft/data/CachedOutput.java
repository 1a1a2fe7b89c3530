// Stand-in for Minecraft's CachedOutput (net.minecraft.data), for building and running Lightworks without the game.
package net.minecraft.data;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Writes generated files, leaving alone a file whose bytes are already the same. */
@FunctionalInterface
public interface CachedOutput {
    /** Skips the write when the file on disk has the same SHA-1 as the new bytes. */
    CachedOutput SKIP_UNCHANGED = (path, bytes, hash) -> {
        if (!Files.isRegularFile(path) || !Hashing.sha1().hashBytes(Files.readAllBytes(path)).equals(hash)) {
            Files.createDirectories(path.getParent());
            Files.write(path, bytes);
        }
    };

    void writeIfNeeded(Path path, byte[] bytes, HashCode hash) throws IOException;
}
