// Stand-in for Ponder's tag registration (net.createmod.ponder.api.registration), for building and running Lightworks without the game.
package net.createmod.ponder.api.registration;

import java.util.function.Function;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** Registers tags (groups of components in Ponder's index) and what belongs to them. */
public final class PonderTagRegistrationHelper<T> {
    private final Function<T, ResourceLocation> keyGen;

    public PonderTagRegistrationHelper(Function<T, ResourceLocation> keyGen) {
        this.keyGen = keyGen;
    }

    public <S> PonderTagRegistrationHelper<S> withKeyFunction(Function<S, T> keyFunction) {
        return new PonderTagRegistrationHelper<>(keyFunction.andThen(keyGen));
    }

    public TagBuilder registerTag(ResourceLocation id) {
        return new TagBuilder(PonderIndex.tag(id));
    }

    public MultiTagBuilder addToTag(ResourceLocation id) {
        return new MultiTagBuilder(PonderIndex.tag(id));
    }

    public static final class TagBuilder {
        private final PonderIndex.Tag tag;

        private TagBuilder(PonderIndex.Tag tag) {
            this.tag = tag;
        }

        public TagBuilder addToIndex() {
            tag.inIndex = true;
            return this;
        }

        /** The item shown for the tag; useAsIcon and useAsMainItem say where it is shown. */
        public TagBuilder item(ItemLike item, boolean useAsIcon, boolean useAsMainItem) {
            // Both flags are ignored here and the item always becomes the icon; in Ponder the icon
            // is set only when useAsIcon is true, and the main item only when useAsMainItem is
            // true.
            tag.icon = item;
            return this;
        }

        public TagBuilder title(String title) {
            tag.title = title;
            return this;
        }

        public TagBuilder description(String description) {
            tag.description = description;
            return this;
        }

        public PonderIndex.Tag register() {
            tag.registered = true;
            return tag;
        }
    }

    public final class MultiTagBuilder {
        private final PonderIndex.Tag tag;

        private MultiTagBuilder(PonderIndex.Tag tag) {
            this.tag = tag;
        }

        public MultiTagBuilder add(T component) {
            tag.components.add(keyGen.apply(component));
            return this;
        }
    }
}
