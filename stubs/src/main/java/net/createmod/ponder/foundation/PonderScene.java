// Stand-in for Ponder's scene (net.createmod.ponder.foundation), for building and running Lightworks without the game.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * A scene as its storyboard built it: title, texts, key frames and the instructions at the tick
 * each was given. play() builds a PonderLevel from the schematic and applies the world changes.
 */
public final class PonderScene {
    private final PonderIndex.StoryBoardEntry entry;
    private final List<Text> texts = new ArrayList<>();
    private final List<Integer> keyFrames = new ArrayList<>();
    private final List<Instruction> instructions = new ArrayList<>();
    private ResourceLocation id;
    private String title = "";
    private int links;
    int tick;
    int basePlateX;
    int basePlateZ;
    int basePlateSize;
    float scale = 1;
    float offsetY;
    boolean finished;

    private PonderScene(PonderIndex.StoryBoardEntry entry) {
        this.entry = entry;
        this.id = entry.component();
    }

    static PonderScene build(PonderIndex.StoryBoardEntry entry) {
        PonderScene scene = new PonderScene(entry);
        entry.storyBoard().program(new PonderSceneBuilder(scene), new SceneBuildingUtil());
        return scene;
    }

    public ResourceLocation getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Text> getTexts() {
        return texts;
    }

    public PonderIndex.StoryBoardEntry getEntry() {
        return entry;
    }

    /** Ticks the scene lasts: all its idles. */
    public int length() {
        return tick;
    }

    void setTitle(String sceneId, String title) {
        this.id = ResourceLocation.fromNamespaceAndPath(entry.modId(), sceneId);
        this.title = title;
    }

    <T> ElementLink<T> link(Class<T> type) {
        return new ElementLink<>(type, ++links);
    }

    void keyFrame() {
        if (keyFrames.isEmpty() || keyFrames.get(keyFrames.size() - 1) != tick) {
            keyFrames.add(tick);
        }
    }

    Text text(int duration) {
        Text text = new Text(tick, duration);
        texts.add(text);
        return text;
    }

    void setText(Text text, String value) {
        int n = 0;
        for (Text t : texts) {
            if (!t.shared && t.key != null) {
                n++;
            }
        }
        text.key = id.getNamespace() + ".ponder." + id.getPath() + ".text_" + (n + 1);
        text.text = value;
    }

    /** Records an instruction at the current tick; world changes give an action, run while playing. */
    public void add(String what, Function<Playback, String> action) {
        instructions.add(new Instruction(tick, what, action));
    }

    /** Builds the scene's world and plays the instructions in order; one line per instruction. */
    public List<String> play() {
        Playback playback = new Playback(PonderLevel.load(entry.schematic()));
        List<String> log = new ArrayList<>();
        log.add(id + " \"" + title + "\" on " + entry.schematic() + " (" + playback.level.describe() + "): "
                + length() + " ticks, " + texts.size() + " texts, key frames at " + keyFrames);
        int at = 0;
        for (Instruction instruction : instructions) {
            playback.level.runTicks(instruction.tick - at);
            at = instruction.tick;
            String result = instruction.action == null ? null : instruction.action.apply(playback);
            log.add(String.format(Locale.ROOT, "%5d %s%s", instruction.tick, instruction.what,
                    result == null ? "" : " -> " + result));
        }
        playback.level.runTicks(length() - at);
        log.add(String.format(Locale.ROOT, "%5d end: %d blocks shown, %d entities", length(), playback.shown.size(),
                playback.level.getEntities().size()));
        return log;
    }

    static String format(Vec3 v) {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", v.x, v.y, v.z);
    }

    public record Instruction(int tick, String what, Function<Playback, String> action) {
    }

    /** One text box; its key is the lang key of its text (or the shared text's key). */
    public static final class Text {
        public final int tick;
        public final int duration;
        public String key;
        public String text;
        public boolean shared;
        public boolean keyFrame;
        public boolean nearTarget;
        public Vec3 pointAt;

        Text(int tick, int duration) {
            this.tick = tick;
            this.duration = duration;
        }

        /** The text shown: its own, or the shared text it names. */
        public String resolve() {
            if (shared) {
                int dot = key.lastIndexOf('.');
                String shown = PonderIndex.sharedText(ResourceLocation.fromNamespaceAndPath(key.substring(0, key.indexOf('.')), key.substring(dot + 1)));
                return shown == null ? key : shown;
            }
            return text;
        }
    }

    /** What a playing scene has: its world, the elements its instructions made, the blocks shown. */
    public static final class Playback {
        public final PonderLevel level;
        public final Map<ElementLink<?>, Object> elements = new HashMap<>();
        public final Set<BlockPos> shown = new LinkedHashSet<>();

        Playback(PonderLevel level) {
            this.level = level;
        }

        public <T> T element(ElementLink<T> link) {
            return link.cast(elements.get(link));
        }
    }
}
