// Stand-in for JEI's start-up (mezz.jei.library.startup), for building and running Lightworks without the game.
package mezz.jei.library.startup;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeRegistration;

/**
 * Finds the @JeiPlugin classes of the loaded mods (every class-path root holding a
 * META-INF/neoforge.mods.toml), builds each and lets it register its recipes, which are kept by type.
 */
public final class JeiStarter implements IRecipeRegistration {
    private static final String MARK = "L" + JeiPlugin.class.getName().replace('.', '/') + ";";

    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

    public static JeiStarter start() {
        JeiStarter jei = new JeiStarter();
        try {
            for (String name : pluginClasses()) {
                jei.plugins.add((IModPlugin) Class.forName(name).getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build a JEI plugin", e);
        }
        for (IModPlugin plugin : jei.plugins) {
            plugin.registerRecipes(jei);
        }
        return jei;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(list);
    }

    public List<IModPlugin> plugins() {
        return plugins;
    }

    public Map<RecipeType<?>, List<Object>> recipes() {
        return recipes;
    }

    private static List<String> pluginClasses() {
        List<String> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(JeiStarter.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    String jarUri = uri.toString();
                    try (FileSystem jar = FileSystems.newFileSystem(Path.of(URI.create(jarUri.substring(4, jarUri.indexOf("!/")))))) {
                        scan(jar.getPath("/"), found);
                    }
                } else {
                    scan(Path.of(uri).getParent().getParent(), found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void scan(Path root, List<String> found) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                byte[] bytes;
                try (InputStream in = Files.newInputStream(file)) {
                    bytes = in.readAllBytes();
                }
                if (new String(bytes, StandardCharsets.ISO_8859_1).contains(MARK)) {
                    String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                    name = name.substring(0, name.length() - ".class".length());
                    try {
                        if (Class.forName(name, false, JeiStarter.class.getClassLoader()).isAnnotationPresent(JeiPlugin.class)) {
                            found.add(name);
                        }
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
