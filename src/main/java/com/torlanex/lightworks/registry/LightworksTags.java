/*
 * Declares tag keys used to classify blocks and items, and adds a data generator entry that fills
 * the headlamp mount item tag. The two "sable" block keys point at tags outside Lightworks'
 * namespace, and nothing here adds anything to them.
 */
package com.torlanex.lightworks.registry;

import com.torlanex.lightworks.Lightworks;
import com.tterrag.registrate.providers.ProviderType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class LightworksTags {

    /**
     * A key only names the tag. Its contents come from whichever data defines this tag.
     */
    public static final TagKey<Block> SABLE_LIGHT = BlockTags.create(
            ResourceLocation.fromNamespaceAndPath("sable", "light"));

    public static final TagKey<Block> SABLE_SUPER_LIGHT = BlockTags.create(
            ResourceLocation.fromNamespaceAndPath("sable", "super_light"));

    /** Lightworks' own fixture classification. */
    public static final TagKey<Block> LIGHT_FIXTURES = BlockTags.create(Lightworks.id("light_fixtures"));

    /** Head items a headlamp can be fitted to. */
    public static final TagKey<Item> HEADLAMP_MOUNTS = ItemTags.create(Lightworks.id("headlamp_mounts"));

    private LightworksTags() {}

    public static void register() {
        // The callback runs during data generation and writes the tag file, so it does not change
        // tags in a running game. Optional entries let the tag still load when those items are
        // absent.
        Lightworks.REGISTRATE.addDataGenerator(ProviderType.ITEM_TAGS,
                p -> p.addTag(HEADLAMP_MOUNTS)
                        .addOptional(ResourceLocation.fromNamespaceAndPath("create", "goggles"))
                        .addOptional(ResourceLocation.fromNamespaceAndPath("create", "copper_diving_helmet"))
                        .addOptional(ResourceLocation.fromNamespaceAndPath("create", "netherite_diving_helmet")));
    }
}
