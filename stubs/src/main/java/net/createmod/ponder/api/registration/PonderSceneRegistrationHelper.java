// Stand-in for Ponder's scene registration (net.createmod.ponder.api.registration), for building and running Lightworks without the game.
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

/** Registers storyboards for components (items or blocks), named by key through its key function. */
public final class PonderSceneRegistrationHelper<T> {
    private final String modId;
    private final Function<T, ResourceLocation> keyGen;

    public PonderSceneRegistrationHelper(String modId, Function<T, ResourceLocation> keyGen) {
        this.modId = modId;
        this.keyGen = keyGen;
    }

    public <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyFunction) {
        return new PonderSceneRegistrationHelper<>(modId, keyFunction.andThen(keyGen));
    }

    @SafeVarargs
    public final MultiSceneBuilder forComponents(T... components) {
        List<ResourceLocation> keys = new ArrayList<>();
        for (T component : components) {
            keys.add(keyGen.apply(component));
        }
        return new MultiSceneBuilder(keys);
    }

    public final class MultiSceneBuilder {
        private final List<ResourceLocation> components;

        private MultiSceneBuilder(List<ResourceLocation> components) {
            this.components = components;
        }

        /**
         * Adds a scene for every component; schematicPath names the structure file
         * assets/&lt;namespace&gt;/ponder/&lt;path&gt;.nbt, in the plugin's namespace unless it has one.
         */
        public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard, ResourceLocation... tags) {
            int colon = schematicPath.indexOf(':');
            ResourceLocation schematic = colon < 0 ? ResourceLocation.fromNamespaceAndPath(modId, schematicPath)
                    : ResourceLocation.fromNamespaceAndPath(schematicPath.substring(0, colon), schematicPath.substring(colon + 1));
            for (ResourceLocation component : components) {
                PonderIndex.addStoryBoard(new PonderIndex.StoryBoardEntry(modId, component, schematic, storyBoard, List.of(tags)));
            }
            return this;
        }
    }
}
