// Stand-in for Iris's public API (net.irisshaders.iris.api.v0), for building and running Lightworks without the game.
package net.irisshaders.iris.api.v0;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Iris's settings live in config/iris.properties (enableShaders, shaderPack); they are read when
 * the API is first asked for, and the host's shader pack screen (setShaderPack) writes them back.
 */
public final class IrisApi {
    private static IrisApi instance;
    private boolean enabled;
    private String pack = "";

    private IrisApi() {
        Path file = file();
        if (Files.exists(file)) {
            Properties properties = new Properties();
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            enabled = Boolean.parseBoolean(properties.getProperty("enableShaders", "false"));
            pack = properties.getProperty("shaderPack", "");
        }
    }

    public static synchronized IrisApi getInstance() {
        if (instance == null) {
            instance = new IrisApi();
        }
        return instance;
    }

    public boolean isShaderPackInUse() {
        return enabled && !pack.isEmpty();
    }

    /** The host's setting: switches shaders on or off with the given pack, and saves it as Iris does. */
    public void setShaderPack(boolean on, String packName) {
        enabled = on;
        pack = packName == null ? "" : packName;
        Properties properties = new Properties();
        properties.setProperty("enableShaders", Boolean.toString(enabled));
        properties.setProperty("shaderPack", pack);
        try {
            Files.createDirectories(file().getParent());
            try (Writer writer = Files.newBufferedWriter(file())) {
                properties.store(writer, "Iris settings");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("iris.properties");
    }
}
