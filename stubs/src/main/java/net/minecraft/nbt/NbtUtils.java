// Stand-in for Minecraft's NbtUtils (net.minecraft.nbt), for building and running Lightworks without the game.
package net.minecraft.nbt;

import java.util.Map;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    /** The data version of Minecraft 1.21.1. */
    public static final int DATA_VERSION = 3955;

    private NbtUtils() {}

    /** {Name: block id, Properties: {property: value name}}, Properties left out when the block has none. */
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        Map<Property<?>, Comparable<?>> values = state.getValues();
        if (!values.isEmpty()) {
            CompoundTag properties = new CompoundTag();
            values.forEach((property, value) -> properties.putString(property.getName(), valueName(property, value)));
            tag.put("Properties", properties);
        }
        return tag;
    }

    /** The state written by writeBlockState; unknown blocks read as air, unknown properties and values are skipped. */
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        // A malformed Name reads as air in this stub; the game's readBlockState parses it strictly
        // and throws.
        if (id == null) id = ResourceLocation.withDefaultNamespace("air");
        Block block = blocks.get(ResourceKey.create(Registries.BLOCK, id)).map(h -> h.value())
            .orElseGet(() -> BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace("air")));
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String name : properties.getAllKeys()) {
            Property<?> property = block.getStateDefinition().getProperty(name);
            // Values the property rejects are skipped silently; the game skips them too but logs a
            // warning.
            if (property != null) state = withValue(state, property, properties.getString(name));
        }
        return state;
    }

    public static CompoundTag addCurrentDataVersion(CompoundTag tag) {
        tag.putInt("DataVersion", DATA_VERSION);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        return property.getValue(name).map(v -> state.setValue(property, v)).orElse(state);
    }
}
