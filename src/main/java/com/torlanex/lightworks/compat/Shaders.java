package com.torlanex.lightworks.compat;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/** Whether an Iris shader pack is in use, and which one. */
public final class Shaders {
    @Nullable
    private static final Object API;
    @Nullable
    private static final Method IN_USE;
    private static final Path IRIS_CONFIG;
    // Checked at most once a second; the file is re-read only when its mtime moves
    private static long packModifiedAt = Long.MIN_VALUE;
    private static long packCheckedAt = Long.MIN_VALUE;
    private static String packName = "";

    static {
        Object api = null;
        Method inUse = null;
        // Iris is reached only through reflection, so this class loads without it. Any lookup
        // failure leaves IN_USE null, and both methods then report no shaders.
        try {
            Class<?> type = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            api = type.getMethod("getInstance").invoke(null);
            inUse = type.getMethod("isShaderPackInUse");
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // No Iris
        }
        API = api;
        IN_USE = inUse;

        IRIS_CONFIG = FMLPaths.CONFIGDIR.get().resolve("iris.properties");
    }

    private Shaders() {
    }

    public static boolean inUse() {
        if (IN_USE == null) {
            return false;
        }
        try {
            // A failed invocation counts as no pack in use rather than throwing.
            return (boolean) IN_USE.invoke(API);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * The selected shader pack's name from iris.properties, or "" when Iris is absent or no pack
     * is selected.
     */
    public static synchronized String packName() {
        if (IN_USE == null) {
            return "";
        }
        long now = System.nanoTime();
        // Long.MIN_VALUE means never checked. Comparing a nanoTime difference keeps the one-second
        // window correct even across wraparound.
        if (packCheckedAt != Long.MIN_VALUE && now - packCheckedAt < 1_000_000_000L) {
            return packName;
        }
        // Stamped before the read, so a failing read is also not retried for a second.
        packCheckedAt = now;
        try {
            // A missing file counts as mtime 0. Deleting the file therefore clears the name,
            // because the load is skipped and the default "" applies.
            long modified = Files.exists(IRIS_CONFIG) ? Files.getLastModifiedTime(IRIS_CONFIG).toMillis() : 0L;
            if (modified != packModifiedAt) {
                packModifiedAt = modified;
                Properties properties = new Properties();
                if (modified != 0L) {
                    try (Reader reader = Files.newBufferedReader(IRIS_CONFIG)) {
                        properties.load(reader);
                    }
                }
                packName = properties.getProperty("shaderPack", "");
            }
        } catch (IOException | RuntimeException e) {
            // Best-effort: any failure reports no pack
            packName = "";
        }
        return packName;
    }
}
