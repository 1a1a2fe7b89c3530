// Stand-in for FML's mod loading (net.neoforged.fml.ModLoader), for building and running Lightworks without the game.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads every mod on the classpath as FML and NeoForge do at start: reads each
 * META-INF/neoforge.mods.toml, builds the mod's @Mod classes for this side with their bus and
 * container, registers its @EventBusSubscriber classes, loads its client configs, then posts the
 * mod-bus events in order: registries, common setup, then on the client client setup and the
 * client's registration events (which fill the client's key, colour, model and renderer tables),
 * and last the payload handlers.
 */
public final class ModLoader {
    private static final String TOML = "META-INF/neoforge.mods.toml";

    private ModLoader() {
    }

    public static void load(Dist dist) {
        FMLEnvironment.dist = dist;
        try {
            List<Discovered> found = new ArrayList<>();
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources(TOML))) {
                Path root = root(toml);
                Config config;
                try (InputStream in = toml.openStream()) {
                    config = TomlFormat.instance().createParser().parse(in);
                }
                List<Config> mods = config.get("mods");
                for (Config mod : mods) {
                    found.add(new Discovered(root, mod, config, mods.size()));
                }
            }
            for (Discovered mod : sorted(found)) {
                construct(mod, dist);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the mod files", e);
        }
        if (dist.isClient()) {
            loadConfigs(ModConfig.Type.CLIENT);
        }
        for (Registry<?> registry : registrationOrder()) {
            postEvent(new RegisterEvent(registry));
        }
        dispatch(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            dispatch(new FMLClientSetupEvent());
            postEvent(new RegisterKeyMappingsEvent());
            postEvent(new RegisterColorHandlersEvent.Block());
            postEvent(new RegisterColorHandlersEvent.Item());
            postEvent(new ModelEvent.RegisterAdditional());
            postEvent(new EntityRenderersEvent.RegisterRenderers());
            postEvent(new EntityRenderersEvent.AddLayers());
            postEvent(new RegisterClientExtensionsEvent());
            postEvent(new RegisterItemDecorationsEvent());
        }
        postEvent(new RegisterPayloadHandlersEvent());
    }

    /** Posts a mod-bus event to every loaded mod's bus, in load order. */
    public static <T extends Event & IModBusEvent> void postEvent(T event) {
        ModList.get().getMods().forEach(container -> container.getEventBus().post(event));
    }

    /** Loads (or reloads) every loaded mod's configs of that type from their files; the server's load when its world starts. */
    public static void loadConfigs(ModConfig.Type type) {
        ModList.get().getMods().forEach(container -> container.getConfigs().stream().filter(config -> config.getType() == type).forEach(ModConfig::load));
    }

    /** The config of that type of a loaded mod. */
    public static ModConfig config(String modId, ModConfig.Type type) {
        return ModList.get().getModContainerById(modId).orElseThrow().getConfigs().stream()
                .filter(config -> config.getType() == type).findFirst().orElseThrow();
    }

    /** Runs one mod's data generation into a folder: the mod adds its providers, then they run; gives the providers' names. */
    public static List<String> runDataGen(String modId, Path output) {
        DataGenerator generator = new DataGenerator(output);
        ModList.get().getModContainerById(modId).orElseThrow().getEventBus().post(new GatherDataEvent(generator, true, true));
        return generator.run();
    }

    private static void dispatch(ParallelDispatchEvent event) {
        postEvent(event);
        event.runQueuedWork();
    }

    /** Data component types first (items' defaults use them), then the game's registries as listed, then NeoForge's. */
    private static List<Registry<?>> registrationOrder() {
        List<Registry<?>> order = new ArrayList<>();
        order.add(BuiltInRegistries.DATA_COMPONENT_TYPE);
        BuiltInRegistries.REGISTRY.forEach(registry -> {
            if (registry.key() != Registries.DATA_COMPONENT_TYPE) {
                order.add(registry);
            }
        });
        order.addAll(NeoForgeRegistries.all());
        return order;
    }

    /** Each mod after the mods it depends on (unless it asks to come before one), otherwise in the order found. */
    private static List<Discovered> sorted(List<Discovered> found) {
        List<Discovered> order = new ArrayList<>();
        found.forEach(mod -> place(mod, found, order, new ArrayList<>()));
        return order;
    }

    private static void place(Discovered mod, List<Discovered> found, List<Discovered> order, List<Discovered> visiting) {
        if (order.contains(mod) || visiting.contains(mod)) {
            return;
        }
        visiting.add(mod);
        List<Config> dependencies = mod.toml.getOrElse(List.of("dependencies", mod.id()), List.of());
        for (Config dependency : dependencies) {
            if (!"BEFORE".equals(dependency.getOrElse("ordering", "NONE"))) {
                found.stream().filter(other -> other.id().equals(dependency.get("modId"))).forEach(other -> place(other, found, order, visiting));
            }
        }
        order.add(mod);
    }

    private static void construct(Discovered mod, Dist dist) throws IOException {
        List<Class<?>> modClasses = scan(mod.root, Mod.class);
        List<Class<?>> subscribers = scan(mod.root, EventBusSubscriber.class);
        // Classes for both sides are built before the side-only ones.
        modClasses.sort(Comparator.comparingInt(c -> -c.getAnnotation(Mod.class).dist().length));
        String modId = mod.id();
        String version = mod.mod.getOrElse("version", "0.0NONE");
        Config properties = mod.toml.get(List.of("modproperties", modId));
        ModContainer container = ModList.get().add(new ModContainer(
            new ModInfo(modId, version, properties == null ? Map.of() : properties.valueMap())));
        for (Class<?> type : modClasses) {
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation.value().equals(modId) && Arrays.asList(annotation.dist()).contains(dist)) {
                build(type, container, dist);
            }
        }
        for (Class<?> type : subscribers) {
            EventBusSubscriber annotation = type.getAnnotation(EventBusSubscriber.class);
            boolean ours = annotation.modid().equals(modId) || annotation.modid().isEmpty() && mod.modsInFile == 1;
            if (ours && Arrays.asList(annotation.value()).contains(dist)) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
            }
        }
    }

    /** One [[mods]] entry of a mods file, with the classpath root the file is in. */
    private record Discovered(Path root, Config mod, Config toml, int modsInFile) {
        String id() {
            return mod.get("modId");
        }
    }

    /** Builds a @Mod class through its public constructor, giving each parameter by its type. */
    private static void build(Class<?> type, ModContainer container, Dist dist) {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(param -> param == IEventBus.class ? container.getEventBus()
                : param == ModContainer.class ? container
                : param == Dist.class ? dist
                : null).toArray();
        try {
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to build mod class " + type.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** The classes of every classpath root holding a mods file that carry the annotation, loaded but not yet set up. */
    public static List<Class<?>> annotatedClasses(Class<? extends Annotation> annotation) {
        List<Class<?>> found = new ArrayList<>();
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources(TOML))) {
                found.addAll(scan(root(toml), annotation));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** The classes under a classpath root whose files name the annotation and carry it, loaded but not yet set up. */
    private static List<Class<?>> scan(Path root, Class<? extends Annotation> annotation) throws IOException {
        String mark = "L" + annotation.getName().replace('.', '/') + ";";
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(path -> path.toString().endsWith(".class")).toList();
        }
        List<Class<?>> found = new ArrayList<>();
        for (Path file : files) {
            if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(mark)) {
                continue;
            }
            String relative = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
            Class<?> type;
            try {
                type = Class.forName(relative.substring(0, relative.length() - ".class".length()), false, ModLoader.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (type.isAnnotationPresent(annotation)) {
                found.add(type);
            }
        }
        return found;
    }

    /** The classpath root (folder or jar) that holds a mods file. */
    private static Path root(URL toml) throws IOException {
        try {
            URI uri = toml.toURI();
            if (!uri.getScheme().equals("jar")) {
                return Path.of(uri).getParent().getParent();
            }
            FileSystem jar;
            try {
                jar = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                jar = FileSystems.getFileSystem(uri);
            }
            return jar.getPath("/");
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
