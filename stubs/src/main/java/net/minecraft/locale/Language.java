// Stand-in for Minecraft's Language (net.minecraft.locale), for building and running Lightworks without the game.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.tags.TagLoader;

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
        for (Path assets : TagLoader.classpathFolders("assets")) {
            try (Stream<Path> namespaces = Files.list(assets)) {
                // Only en_us files are read, one per namespace folder; the game's client loads the
                // selected language on top of en_us.
                for (Path lang : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                    load(Files.newInputStream(lang));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void load(InputStream json) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(json, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                .forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
