// Stand-in for Minecraft's Language (net.minecraft.locale), for building and running Lightworks without the game.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The translations in use: a map from key to text, filled on first use from every
 * assets/&lt;namespace&gt;/lang/en_us.json on the classpath; others may add entries with put.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> texts = new ConcurrentHashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.loadClasspath();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return texts.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return texts.containsKey(key);
    }

    private void loadClasspath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    File[] namespaces = new File(root.toURI()).listFiles();
                    if (namespaces == null) continue;
                    for (File namespace : namespaces) {
                        File lang = new File(namespace, "lang/en_us.json");
                        if (lang.isFile()) load(Files.newInputStream(lang.toPath()));
                    }
                } else if (root.openConnection() instanceof JarURLConnection connection) {
                    JarFile jar = connection.getJarFile();
                    for (JarEntry entry : java.util.Collections.list(jar.entries()))
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) load(jar.getInputStream(entry));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(InputStream json) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(json, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                .forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
