// Stand-in for Minecraft's Blocks (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** The vanilla blocks Lightworks and its host example name, registered under minecraft:. */
public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().air().noCollission().replaceable().noLootTable()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f)));
    public static final Block ANDESITE = register("andesite", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f)));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.5f, 6f)));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(Properties.of().mapColor(MapColor.STONE).strength(3.5f, 6f)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().mapColor(MapColor.METAL).strength(5f, 6f).sound(SoundType.METAL)));
    /**
     * Plain CarpetBlock with no map colour here, where the game uses a gray wool carpet with a
     * gray map colour.
     */
    public static final Block GRAY_CARPET = register("gray_carpet", new CarpetBlock(Properties.of().strength(0.1f).sound(SoundType.WOOL)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER,
        Properties.of().noCollission().replaceable().strength(100f).pushReaction(PushReaction.DESTROY).noLootTable()));
    public static final Block LEVER = register("lever", new LeverBlock(Properties.of().noCollission().strength(0.5f).pushReaction(PushReaction.DESTROY)));
    public static final Block CAULDRON = register("cauldron", new CauldronBlock(Properties.of().mapColor(MapColor.STONE).strength(2f).noOcclusion()));
    /**
     * Takes no precipitation type here, so the stub cauldron has no rain filling as the game's
     * water cauldron does.
     */
    public static final Block WATER_CAULDRON = register("water_cauldron",
        new LayeredCauldronBlock(Properties.ofFullCopy(CAULDRON), CauldronInteraction.WATER));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
