// Stand-in for Create's AllDataComponents (com.simibubi.create), for building and running Lightworks without the game.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.nbt.CompoundTag;

/** Create's item data components that the stand-in uses (kept in memory, not saved). */
public final class AllDataComponents {

    /** What a clipboard copied, by clipboard key. */
    public static final DataComponentType<CompoundTag> CLIPBOARD_COPIED_VALUES = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.fromNamespaceAndPath("create", "clipboard_copied_values"), DataComponentType.<CompoundTag>builder().build());

    private AllDataComponents() {}
}
