// Stand-in for Ponder's scene builder (net.createmod.ponder.foundation), for building and running Lightworks without the game.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/** Records what a storyboard asks for into its scene, at the scene's current tick. */
public class PonderSceneBuilder implements SceneBuilder {
    protected final PonderScene scene;
    private final WorldInstructions world;
    private final OverlayInstructions overlay;
    private final EffectInstructions effects;

    public PonderSceneBuilder(PonderScene scene) {
        this.scene = scene;
        this.world = new WorldInstructions(scene);
        this.overlay = new OverlayInstructions(scene);
        this.effects = new EffectInstructions(scene);
    }

    @Override
    public PonderScene getScene() {
        return scene;
    }

    public WorldInstructions world() {
        return world;
    }

    public OverlayInstructions overlay() {
        return overlay;
    }

    public EffectInstructions effects() {
        return effects;
    }

    public void title(String sceneId, String title) {
        scene.setTitle(sceneId, title);
    }

    /** The floor: size by size blocks at y 0 from (xOffset, zOffset). */
    public void configureBasePlate(int xOffset, int zOffset, int size) {
        scene.basePlateX = xOffset;
        scene.basePlateZ = zOffset;
        scene.basePlateSize = size;
    }

    public void showBasePlate() {
        world.showSection(new Selection(BlockPos.betweenClosed(new BlockPos(scene.basePlateX, 0, scene.basePlateZ),
                new BlockPos(scene.basePlateX + scene.basePlateSize - 1, 0, scene.basePlateZ + scene.basePlateSize - 1))), Direction.UP);
    }

    public void scaleSceneView(float factor) {
        scene.scale = factor;
        scene.add("view scale " + factor, null);
    }

    public void setSceneOffsetY(float offset) {
        scene.offsetY = offset;
        scene.add("view offset y " + offset, null);
    }

    public void idle(int ticks) {
        scene.tick += ticks;
    }

    public void markAsFinished() {
        scene.finished = true;
        scene.add("finished", null);
    }

    public static class WorldInstructions {
        protected final PonderScene scene;

        protected WorldInstructions(PonderScene scene) {
            this.scene = scene;
        }

        public void showSection(Selection selection, Direction fadeInDirection) {
            // The fade direction only goes into the log line and the positions count as shown at
            // once, whereas Ponder fades the section in over several ticks.
            scene.add("show " + selection + " from " + fadeInDirection.getName(), p -> {
                p.shown.addAll(selection.positions());
                return null;
            });
        }

        public void hideSection(Selection selection, Direction fadeOutDirection) {
            scene.add("hide " + selection + " towards " + fadeOutDirection.getName(), p -> {
                p.shown.removeAll(selection.positions());
                return null;
            });
        }

        public ElementLink<WorldSectionElement> showIndependentSection(Selection selection, Direction fadeInDirection) {
            ElementLink<WorldSectionElement> link = scene.link(WorldSectionElement.class);
            scene.add("show " + selection + " as " + link + " from " + fadeInDirection.getName(), p -> {
                p.elements.put(link, new WorldSectionElement(selection));
                p.shown.addAll(selection.positions());
                return null;
            });
            return link;
        }

        public void moveSection(ElementLink<WorldSectionElement> link, Vec3 offset, int duration) {
            // Here duration only appears in the log and the whole offset is added in one step,
            // whereas Ponder moves the section gradually over duration ticks.
            scene.add("move " + link + " by " + PonderScene.format(offset) + " over " + duration + " ticks", p -> {
                WorldSectionElement section = p.element(link);
                section.move(offset);
                return section.getSection() + " now offset " + PonderScene.format(section.getOffset());
            });
        }

        /** Flips the POWERED state of every block in the selection that has one. */
        public void toggleRedstonePower(Selection selection) {
            scene.add("toggle redstone " + selection, p -> {
                int toggled = 0;
                for (BlockPos pos : selection.positions()) {
                    BlockState state = p.level.getBlockState(pos);
                    if (state.hasProperty(BlockStateProperties.POWERED)) {
                        p.level.setBlock(pos, state.setValue(BlockStateProperties.POWERED, !state.getValue(BlockStateProperties.POWERED)), 3);
                        toggled++;
                    }
                }
                return toggled + " toggled";
            });
        }

        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> change, boolean spawnParticles) {
            scene.add("modify block " + pos.getX() + " " + pos.getY() + " " + pos.getZ(), p -> {
                // spawnParticles is ignored in this stub; in Ponder, true also spawns
                // block-breaking particles at the changed position.
                p.level.setBlock(pos, change.apply(p.level.getBlockState(pos)), 3);
                return p.level.getBlockState(pos).toString();
            });
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> change) {
            scene.add("modify " + type.getSimpleName() + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ(), p -> {
                BlockEntity blockEntity = p.level.getBlockEntity(pos);
                if (!type.isInstance(blockEntity)) {
                    return "no such block entity";
                }
                change.accept(type.cast(blockEntity));
                return "done";
            });
        }

        /** Saves each such block entity in the selection, lets the change edit the tag and loads it back. */
        public <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> type, Consumer<CompoundTag> change) {
            scene.add("modify " + type.getSimpleName() + " data at " + selection, p -> {
                List<String> tags = new ArrayList<>();
                for (BlockPos pos : selection.positions()) {
                    BlockEntity blockEntity = p.level.getBlockEntity(pos);
                    if (type.isInstance(blockEntity)) {
                        CompoundTag tag = blockEntity.saveWithFullMetadata(p.level.registryAccess());
                        change.accept(tag);
                        blockEntity.loadWithComponents(tag, p.level.registryAccess());
                        tags.add(tag.toString());
                    }
                }
                return tags.isEmpty() ? "no such block entity" : String.join(", ", tags);
            });
        }

        public ElementLink<EntityElement> createEntity(Function<Level, Entity> factory) {
            ElementLink<EntityElement> link = scene.link(EntityElement.class);
            scene.add("create entity " + link, p -> {
                Entity entity = factory.apply(p.level);
                p.level.addEntity(entity);
                p.elements.put(link, new EntityElement(entity));
                return describe(entity);
            });
            return link;
        }

        public void modifyEntity(ElementLink<EntityElement> link, Consumer<Entity> change) {
            scene.add("modify entity " + link, p -> {
                Entity entity = p.element(link).getEntity();
                change.accept(entity);
                return describe(entity);
            });
        }

        public <T extends Entity> void modifyEntities(Class<T> type, Consumer<T> change) {
            scene.add("modify every " + type.getSimpleName(), p -> {
                int n = 0;
                for (Entity entity : List.copyOf(p.level.getEntities())) {
                    if (type.isInstance(entity)) {
                        change.accept(type.cast(entity));
                        n++;
                    }
                }
                return n + " modified, " + p.level.getEntities().size() + " left";
            });
        }

        private static String describe(Entity entity) {
            return entity.getClass().getSimpleName() + " at " + PonderScene.format(entity.position())
                    + (entity.isRemoved() ? " (removed)" : "");
        }
    }

    public static class OverlayInstructions {
        protected final PonderScene scene;

        protected OverlayInstructions(PonderScene scene) {
            this.scene = scene;
        }

        public void showOutline(PonderPalette colour, Object slot, Selection selection, int duration) {
            // Recorded with no action, so playback draws nothing, whereas Ponder shows the outline
            // for duration ticks.
            scene.add("outline '" + slot + "' " + selection + " in " + colour.name().toLowerCase(Locale.ROOT)
                    + " for " + duration + " ticks", null);
        }

        public TextElementBuilder showText(int duration) {
            PonderScene.Text text = scene.text(duration);
            scene.add("text for " + duration + " ticks", p -> "\"" + text.resolve() + "\""
                    + (text.pointAt == null ? "" : " at " + PonderScene.format(text.pointAt)) + (text.keyFrame ? " [key frame]" : ""));
            return new TextElementBuilder(scene, text);
        }

        public InputElementBuilder showControls(Vec3 at, Pointing pointing, int duration) {
            InputElementBuilder input = new InputElementBuilder();
            // Only the input's description is logged when played, whereas Ponder shows the
            // controls overlay at that point for duration ticks.
            scene.add("controls at " + PonderScene.format(at) + " pointing " + pointing.name().toLowerCase(Locale.ROOT)
                    + " for " + duration + " ticks", p -> input.describe());
            return input;
        }
    }

    public static final class TextElementBuilder {
        private final PonderScene scene;
        private final PonderScene.Text text;

        TextElementBuilder(PonderScene scene, PonderScene.Text text) {
            this.scene = scene;
            this.text = text;
        }

        public TextElementBuilder attachKeyFrame() {
            text.keyFrame = true;
            scene.keyFrame();
            return this;
        }

        public TextElementBuilder text(String value) {
            scene.setText(text, value);
            return this;
        }

        /** Shows the text the plugin registered under this key. */
        public TextElementBuilder sharedText(String key) {
            text.shared = true;
            text.key = scene.getEntry().modId() + ".ponder.shared." + key;
            return this;
        }

        public TextElementBuilder placeNearTarget() {
            text.nearTarget = true;
            return this;
        }

        public TextElementBuilder pointAt(Vec3 at) {
            text.pointAt = at;
            return this;
        }
    }

    public static final class InputElementBuilder {
        private boolean rightClick;
        private ItemStack item;

        public InputElementBuilder rightClick() {
            rightClick = true;
            return this;
        }

        public InputElementBuilder withItem(ItemStack stack) {
            item = stack;
            return this;
        }

        String describe() {
            return (rightClick ? "right-click" : "") + (item == null ? "" : (rightClick ? " with " : "") + item);
        }
    }

    public static class EffectInstructions {
        protected final PonderScene scene;

        protected EffectInstructions(PonderScene scene) {
            this.scene = scene;
        }

        public void indicateRedstone(BlockPos pos) {
            // Logged only, with no action, whereas Ponder shows a redstone indicator at the
            // position.
            scene.add("redstone indicator at " + pos.getX() + " " + pos.getY() + " " + pos.getZ(), null);
        }

        public ParticleEmitter simpleParticleEmitter(ParticleOptions data, Vec3 motion) {
            return new ParticleEmitter(data, motion);
        }

        public void emitParticles(Vec3 location, ParticleEmitter emitter, float amountPerCycle, int cycles) {
            // Logged only, with no action, so no particles are spawned here, unlike Ponder, which
            // emits them for the given cycles.
            scene.add("particles " + emitter.data().getType() + " at " + PonderScene.format(location) + ", " + amountPerCycle
                    + " a cycle for " + cycles + " cycles, motion " + PonderScene.format(emitter.motion()), null);
        }
    }

    public record ParticleEmitter(ParticleOptions data, Vec3 motion) {
    }
}
