// Stand-in for Minecraft's TagLoader (net.minecraft.tags), for building and running Lightworks without the game.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads the data files (data/&lt;namespace&gt;/...) on the classpath and in the added data packs, and binds
 * the tag files (data/&lt;namespace&gt;/tags/&lt;registry&gt;/*.json) to their registries.
 */
public final class TagLoader {
    private static final List<Path> PACKS = new ArrayList<>();

    private TagLoader() {
    }

    /** Adds a data pack: a folder holding a data/ folder, read after the classpath and earlier packs. */
    public static void addPack(Path pack) {
        PACKS.add(pack);
    }

    /** Loads the item and block tags again and binds them to their registries. */
    public static void reload() {
        bind(BuiltInRegistries.ITEM);
        bind(BuiltInRegistries.BLOCK);
    }

    public static <T> void bind(Registry<T> registry) {
        Map<ResourceLocation, List<JsonObject>> files = readJson("tags/" + registry.key().location().getPath());
        Map<ResourceLocation, Set<ResourceLocation>> resolved = new HashMap<>();
        Map<TagKey<T>, List<Holder<T>>> contents = new HashMap<>();
        for (ResourceLocation tag : files.keySet()) {
            List<Holder<T>> holders = new ArrayList<>();
            for (ResourceLocation entry : resolve(tag, files, resolved, new HashSet<>())) {
                // entries naming nothing registered (optional ones, or other mods') are left out
                registry.getHolder(entry).ifPresent(holders::add);
            }
            contents.put(TagKey.create(registry.key(), tag), holders);
        }
        registry.bindTags(contents);
    }

    // A tag's entries with its '#tag' references expanded; a file with "replace" drops what came before it.
    private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, List<JsonObject>> files,
                                                 Map<ResourceLocation, Set<ResourceLocation>> resolved,
                                                 Set<ResourceLocation> visiting) {
        Set<ResourceLocation> done = resolved.get(tag);
        if (done != null) {
            return done;
        }
        if (!visiting.add(tag)) {
            throw new IllegalStateException("Tag " + tag + " contains itself");
        }
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        for (JsonObject file : files.getOrDefault(tag, List.of())) {
            if (file.has("replace") && file.get("replace").getAsBoolean()) {
                entries.clear();
            }
            for (JsonElement value : file.getAsJsonArray("values")) {
                String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                if (id.startsWith("#")) {
                    entries.addAll(resolve(ResourceLocation.parse(id.substring(1)), files, resolved, visiting));
                } else {
                    entries.add(ResourceLocation.parse(id));
                }
            }
        }
        visiting.remove(tag);
        resolved.put(tag, entries);
        return entries;
    }

    /**
     * Every JSON file in data/&lt;namespace&gt;/&lt;folder&gt;/, by id (namespace and path under the folder,
     * without ".json"), each id with its files in pack order: the classpath first, then the added packs.
     */
    public static Map<ResourceLocation, List<JsonObject>> readJson(String folder) {
        Map<ResourceLocation, List<JsonObject>> found = new LinkedHashMap<>();
        for (Path data : dataFolders()) {
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.sorted().toList()) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) {
                        continue;
                    }
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path file : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                            String path = dir.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                                    namespace.getFileName().toString().replace("/", ""),
                                    path.substring(0, path.length() - ".json".length()));
                            try (Reader reader = Files.newBufferedReader(file)) {
                                found.computeIfAbsent(id, k -> new ArrayList<>())
                                        .add(JsonParser.parseReader(reader).getAsJsonObject());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    private static List<Path> dataFolders() {
        List<Path> folders = classpathFolders("data");
        for (Path pack : PACKS) {
            if (Files.isDirectory(pack.resolve("data"))) {
                folders.add(pack.resolve("data"));
            }
        }
        return folders;
    }

    /** Every folder of that name at a root of the classpath, in folders and in jars. */
    public static List<Path> classpathFolders(String name) {
        List<Path> folders = new ArrayList<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> urls = (loader != null ? loader : TagLoader.class.getClassLoader()).getResources(name);
            while (urls.hasMoreElements()) {
                URI uri = urls.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException alreadyOpen) {
                        // opened by an earlier read
                    }
                }
                folders.add(Path.of(uri));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return folders;
    }
}
