// Stand-in for NeoForge's BlockModelProvider (net.neoforged.neoforge.client.model.generators), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The block models a block state provider generates or points at. */
public class BlockModelProvider {
    private final String modid;
    final Map<ResourceLocation, BlockModelBuilder> generatedModels = new LinkedHashMap<>();

    public BlockModelProvider(String modid) {
        this.modid = modid;
    }

    /** A model to generate: a bare name goes in this mod's block folder. */
    public BlockModelBuilder getBuilder(String path) {
        ResourceLocation location = path.contains(":") ? ResourceLocation.parse(path)
                : ResourceLocation.fromNamespaceAndPath(modid, path);
        if (!location.getPath().contains("/")) {
            location = location.withPrefix("block/");
        }
        return generatedModels.computeIfAbsent(location, BlockModelBuilder::new);
    }

    /** A hand-made model, which must exist (datagen fails otherwise). */
    public ModelFile getExistingFile(ResourceLocation location) {
        return new ModelFile.ExistingModelFile(location);
    }
}
