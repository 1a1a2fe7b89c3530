// Stand-in for NeoForge's common tags (net.neoforged.neoforge.common.Tags), for building and running Lightworks without the game.
package net.neoforged.neoforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** The shared "c" tags; their contents come from the data files on the classpath. */
public final class Tags {
    private Tags() {
    }

    public static final class Items {
        public static final TagKey<Item> DUSTS_REDSTONE = tag("dusts/redstone");
        public static final TagKey<Item> DYES_ORANGE = tag("dyes/orange");
        public static final TagKey<Item> DYES_RED = tag("dyes/red");
        public static final TagKey<Item> GLASS_BLOCKS_COLORLESS = tag("glass_blocks/colorless");
        public static final TagKey<Item> TOOLS_WRENCH = tag("tools/wrench");

        private Items() {
        }

        private static TagKey<Item> tag(String path) {
            return ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", path));
        }
    }
}
