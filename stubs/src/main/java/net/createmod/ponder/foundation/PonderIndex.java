// Stand-in for Ponder's index (net.createmod.ponder.foundation), for building and running Lightworks without the game.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.SharedTextRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Holds the plugins and, once registerAll has run them, their storyboards, tags and shared text.
 * Lang keys: &lt;ns&gt;.ponder.&lt;scene&gt;.header and .text_&lt;n&gt;, &lt;ns&gt;.ponder.tag.&lt;tag&gt;
 * and .description, &lt;ns&gt;.ponder.shared.&lt;key&gt;.
 */
public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Set<PonderPlugin> REGISTERED = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static final List<StoryBoardEntry> STORY_BOARDS = new ArrayList<>();
    private static final Map<ResourceLocation, Tag> TAGS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, String> SHARED_TEXT = new LinkedHashMap<>();

    private PonderIndex() {
    }

    public static synchronized void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    /** Lets every plugin not yet asked register its scenes, tags and shared text. */
    public static synchronized void registerAll() {
        for (PonderPlugin plugin : PLUGINS) {
            if (REGISTERED.add(plugin)) {
                String modId = plugin.getModId();
                plugin.registerScenes(new PonderSceneRegistrationHelper<>(modId, Function.identity()));
                plugin.registerTags(new PonderTagRegistrationHelper<>(Function.identity()));
                plugin.registerSharedText(new SharedTextRegistrationHelper(modId));
            }
        }
    }

    public static synchronized void addStoryBoard(StoryBoardEntry entry) {
        STORY_BOARDS.add(entry);
    }

    public static synchronized void addSharedText(ResourceLocation key, String text) {
        SHARED_TEXT.put(key, text);
    }

    public static synchronized String sharedText(ResourceLocation key) {
        return SHARED_TEXT.get(key);
    }

    /** The tag with this id, made empty when first named. */
    public static synchronized Tag tag(ResourceLocation id) {
        return TAGS.computeIfAbsent(id, Tag::new);
    }

    public static synchronized List<StoryBoardEntry> storyBoards() {
        registerAll();
        return List.copyOf(STORY_BOARDS);
    }

    public static synchronized Map<ResourceLocation, Tag> tags() {
        registerAll();
        return Collections.unmodifiableMap(TAGS);
    }

    /** Builds the scene of every storyboard (of one mod, or all when modId is null), in order. */
    public static List<PonderScene> compile(String modId) {
        List<PonderScene> scenes = new ArrayList<>();
        for (StoryBoardEntry entry : storyBoards()) {
            if (modId == null || modId.equals(entry.modId())) {
                scenes.add(PonderScene.build(entry));
            }
        }
        return scenes;
    }

    public static LangAccess getLangAccess() {
        return PonderIndex::provideLang;
    }

    private static void provideLang(String modId, BiConsumer<String, String> consumer) {
        Map<String, String> lang = new LinkedHashMap<>();
        for (PonderScene scene : compile(modId)) {
            ResourceLocation id = scene.getId();
            lang.putIfAbsent(id.getNamespace() + ".ponder." + id.getPath() + ".header", scene.getTitle());
            for (PonderScene.Text text : scene.getTexts()) {
                if (!text.shared) {
                    lang.putIfAbsent(text.key, text.text);
                }
            }
        }
        synchronized (PonderIndex.class) {
            TAGS.forEach((id, tag) -> {
                if (id.getNamespace().equals(modId) && tag.title != null) {
                    lang.put(modId + ".ponder.tag." + id.getPath(), tag.title);
                    lang.put(modId + ".ponder.tag." + id.getPath() + ".description", tag.description);
                }
            });
            SHARED_TEXT.forEach((key, text) -> {
                if (key.getNamespace().equals(modId)) {
                    lang.put(modId + ".ponder.shared." + key.getPath(), text);
                }
            });
        }
        lang.forEach(consumer);
    }

    public interface LangAccess {
        /** Passes the lang entries (key, default text) of one mod's scenes, tags and shared text. */
        void provideLang(String modId, BiConsumer<String, String> consumer);
    }

    /** One scene of a component: the schematic it is built on and the storyboard that builds it. */
    public record StoryBoardEntry(String modId, ResourceLocation component, ResourceLocation schematic,
            PonderStoryBoard storyBoard, List<ResourceLocation> tags) {
    }

    public static final class Tag {
        public final ResourceLocation id;
        public final Set<ResourceLocation> components = new LinkedHashSet<>();
        public boolean registered;
        public boolean inIndex;
        public ItemLike icon;
        public String title;
        public String description;

        Tag(ResourceLocation id) {
            this.id = id;
        }
    }
}
