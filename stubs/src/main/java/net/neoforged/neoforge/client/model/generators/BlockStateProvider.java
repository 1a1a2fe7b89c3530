// Stand-in for NeoForge's BlockStateProvider (net.neoforged.neoforge.client.model.generators), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Generates block state files (assets/<ns>/blockstates/<block>.json) and the block models it
 * builds (assets/<ns>/models/...).
 */
public abstract class BlockStateProvider implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final BlockModelProvider models;
    private final Map<Block, JsonObject> variants = new LinkedHashMap<>();
    private final Map<Block, MultiPartBlockStateBuilder> multiparts = new LinkedHashMap<>();

    protected BlockStateProvider(PackOutput output, String modid) {
        this.output = output;
        this.modid = modid;
        this.models = new BlockModelProvider(modid);
    }

    protected abstract void registerStatesAndModels();

    public BlockModelProvider models() {
        return models;
    }

    public ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath(modid, path);
    }

    public ResourceLocation mcLoc(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    /** One variant for every state: "" for a block without properties. */
    public void simpleBlock(Block block, ModelFile model) {
        // This stub gives each full state its own key, such as "facing=north" and "facing=south",
        // each with the same model. NeoForge's simpleBlock writes a single variant with the empty
        // key "", which covers every state of the block.
        forAllStates(block, state -> new ConfiguredModel(model, 0, 0));
    }

    public void directionalBlock(Block block, ModelFile model) {
        directionalBlock(block, state -> model);
    }

    /** Each state's model turned from facing up to its FACING: down flips, sideways tips 90 and turns about y. */
    public void directionalBlock(Block block, Function<BlockState, ModelFile> modelFunc) {
        forAllStates(block, state -> {
            Direction facing = state.getValue(BlockStateProperties.FACING);
            return new ConfiguredModel(modelFunc.apply(state),
                    facing == Direction.DOWN ? 180 : facing.getAxis().isHorizontal() ? 90 : 0,
                    facing.getAxis().isVertical() ? 0 : ((int) facing.toYRot() + 180) % 360);
        });
    }

    public MultiPartBlockStateBuilder getMultipartBuilder(Block block) {
        return multiparts.computeIfAbsent(block, b -> new MultiPartBlockStateBuilder());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void forAllStates(Block block, Function<BlockState, ConfiguredModel> mapper) {
        JsonObject json = new JsonObject();
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            String key = state.getValues().entrySet().stream()
                    .sorted(Comparator.comparing(e -> e.getKey().getName()))
                    .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
                    .collect(Collectors.joining(","));
            json.add(key, mapper.apply(state).toJson());
        }
        JsonObject root = new JsonObject();
        root.add("variants", json);
        variants.put(block, root);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        registerStatesAndModels();
        PackOutput.PathProvider states = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        PackOutput.PathProvider modelFiles = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        List<CompletableFuture<?>> writes = new ArrayList<>();
        variants.forEach((block, json) -> writes.add(DataProvider.saveStable(cache, json,
                states.json(BuiltInRegistries.BLOCK.getKey(block)))));
        multiparts.forEach((block, builder) -> writes.add(DataProvider.saveStable(cache, builder.toJson(),
                states.json(BuiltInRegistries.BLOCK.getKey(block)))));
        models.generatedModels.forEach((location, model) -> writes.add(DataProvider.saveStable(cache, model.toJson(),
                modelFiles.json(location))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Block States: " + modid;
    }
}
