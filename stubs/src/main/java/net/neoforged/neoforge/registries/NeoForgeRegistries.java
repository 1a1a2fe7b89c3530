// Stand-in for NeoForge's NeoForgeRegistries (net.neoforged.neoforge.registries), for building and running Lightworks without the game.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.conditions.ICondition;

/** NeoForge's own registries, and the lookup of any registry by its key. */
public final class NeoForgeRegistries {
    public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS = new Registry<>(Keys.CONDITION_CODECS, null);

    private NeoForgeRegistries() {
    }

    /** NeoForge's registries, in the order their RegisterEvents fire after the game's own. */
    public static List<Registry<?>> all() {
        return List.of(CONDITION_SERIALIZERS);
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : all()) {
            if (registry.key() == key) {
                return (Registry<T>) registry;
            }
        }
        return (Registry<T>) BuiltInRegistries.REGISTRY.get((ResourceLocation) key.location());
    }

    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "condition_codecs"));

        private Keys() {
        }
    }
}
