/*
 * Defines a data-pack load condition, registered as lightworks:create_version, that holds only
 * when the mod with id create is loaded at a version no lower than at_least. CODEC maps the single
 * JSON string field to the record. register must be given the mod event bus for the codec
 * registration to take effect.
 */
package com.torlanex.lightworks.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/** Data-pack condition that matches when Create is at least a given version. */
public record CreateVersionCondition(String atLeast) implements ICondition {

    public static final MapCodec<CreateVersionCondition> CODEC = Codec.STRING.fieldOf("at_least")
            .xmap(CreateVersionCondition::new, CreateVersionCondition::atLeast);

    private static final DeferredRegister<MapCodec<? extends ICondition>> CONDITIONS =
            DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "lightworks");

    static {
        CONDITIONS.register("create_version", () -> CODEC);
    }

    public static void register(IEventBus modBus) {
        CONDITIONS.register(modBus);
    }

    @Override
    public boolean test(IContext context) {
        // This uses Maven version ordering, so with at_least 6.0.10 an installed 6.0.9 compares
        // below it and gives false. When Create is not installed the condition is always false.
        return ModList.get().getModContainerById("create")
                .map(container -> container.getModInfo().getVersion()
                        .compareTo(new DefaultArtifactVersion(atLeast)) >= 0)
                .orElse(false);
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
