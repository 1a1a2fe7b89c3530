// Stand-in for Ponder's scene world (net.createmod.ponder.api.level), for building and running Lightworks without the game.
package net.createmod.ponder.api.level;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client-side world a scene plays in, built from the scene's structure file, with the entities
 * the scene makes. Its ticks run time and the block entities' tickers.
 */
public class PonderLevel extends Level {
    private String source = "no schematic";

    public PonderLevel() {
        super(Level.OVERWORLD, true);
    }

    /** The structure assets/&lt;ns&gt;/ponder/&lt;path&gt;.nbt from the class path, at the origin; empty without one. */
    public static PonderLevel load(ResourceLocation schematic) {
        PonderLevel level = new PonderLevel();
        String file = "assets/" + schematic.getNamespace() + "/ponder/" + schematic.getPath() + ".nbt";
        try (InputStream in = PonderLevel.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                return level;
            }
            // Only the palette and blocks lists are read here, while a vanilla StructureTemplate,
            // which Ponder loads these files with, also reads a palettes list and the structure's
            // entities.
            CompoundTag root = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
            List<BlockState> palette = new ArrayList<>();
            ListTag paletteTag = root.getList("palette", Tag.TAG_COMPOUND);
            for (int i = 0; i < paletteTag.size(); i++) {
                palette.add(NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), paletteTag.getCompound(i)));
            }
            ListTag blocks = root.getList("blocks", Tag.TAG_COMPOUND);
            int blockEntities = 0;
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag block = blocks.getCompound(i);
                ListTag pos = block.getList("pos", Tag.TAG_INT);
                BlockPos at = new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2));
                level.setBlock(at, palette.get(block.getInt("state")), Block.UPDATE_CLIENTS);
                BlockEntity blockEntity = level.getBlockEntity(at);
                if (blockEntity != null && block.contains("nbt")) {
                    blockEntity.loadWithComponents(block.getCompound("nbt"), level.registryAccess());
                    blockEntities++;
                }
            }
            level.source = blocks.size() + " blocks, " + blockEntities + " with data";
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + file, e);
        }
        return level;
    }

    /** What the world was built from. */
    public String describe() {
        return source;
    }

    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tickTime();
            tickBlockEntities();
            tickEntities();
        }
    }
}
