/*
 * Builds the block layout of each Ponder scene at data-generation time and writes each one as
 * gzip-compressed structure-template NBT under the resource pack's ponder folder. gatherData
 * registers the provider. run then calls all() to build every Schematic, serializes each with
 * toBytes, and schedules one asynchronous hashed write per scene. Each Schematic starts with a
 * checkerboard floor at y=0 and collects blocks in insertion order, so a later set at the same
 * position replaces the earlier state. light and lamp also record block-entity NBT keyed by
 * position, and toBytes attaches it to the block entry at that position.
 */
package com.torlanex.lightworks.ponder;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.beam.Aim;
import com.torlanex.lightworks.content.LightState;
import com.torlanex.lightworks.content.directional.DirectionalLightBlock;
import com.torlanex.lightworks.content.signal.SignalLampBlock;
import com.torlanex.lightworks.registry.LightworksBlocks;
import com.google.common.hash.Hashing;
import com.simibubi.create.AllBlocks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.data.event.GatherDataEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Generates every Ponder scene's structure at data-gen time.
 *
 * <p>Each scene is built block by block, serialized as structure NBT, and written through
 * DataProvider's own path provider and hashed writes into the {@code ponder} resource folder.
 */
public final class PonderSchematics implements DataProvider {

    /**
     * Resolves file paths under the ponder folder of the resource-pack output; run turns each
     * scene name into a namespaced id and asks for an .nbt file there.
     */
    private final PackOutput.PathProvider paths;

    private PonderSchematics(PackOutput output) {
        this.paths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "ponder");
    }

    public static void gatherData(GatherDataEvent event) {
        // The includeClient flag means the provider only runs when client data is being generated.
        event.getGenerator().addProvider(event.includeClient(), new PonderSchematics(event.getGenerator().getPackOutput()));
    }

    /**
     * Builds a fresh list on every call. The first constructor argument becomes the file name, the
     * second is the x and z extent, and the third is the y extent written to the size tag.
     */
    static List<Schematic> all() {
        List<Schematic> out = new ArrayList<>();

        // searchlight -- wall, light, lever
        Schematic searchlight = new Schematic("searchlight", Layouts.Searchlight.SIZE, 5);
        searchlight.fill(Layouts.Searchlight.WALL_FROM, Layouts.Searchlight.WALL_TO, Blocks.STONE_BRICKS.defaultBlockState());
        // The searchlight faces up and is tilted toward the centre of the target block's west
        // face, using face and aimAt below.
        searchlight.light(Layouts.Searchlight.LIGHT, LightworksBlocks.SEARCHLIGHT.getDefaultState(), Direction.UP,
            aimAt(Layouts.Searchlight.LIGHT, Direction.UP, face(Layouts.Searchlight.TARGET, Direction.WEST)));
        searchlight.set(Layouts.Searchlight.LEVER, floorLever());
        out.add(searchlight);

        // flashlight -- a full water cauldron
        Schematic flashlight = new Schematic("flashlight", Layouts.Flashlight.SIZE, 3);
        flashlight.set(Layouts.Flashlight.CAULDRON, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3));
        out.add(flashlight);

        // sensor -- wall, sensor, nixie tube, light aimed at the sensor
        Schematic sensor = new Schematic("beam_sensor", Layouts.Sensor.SIZE, 5);
        sensor.fill(Layouts.Sensor.WALL_FROM, Layouts.Sensor.WALL_TO, Blocks.STONE_BRICKS.defaultBlockState());
        // A null aim leaves the sensor's LightState at its default, but the sensor still gets a
        // block entity.
        sensor.light(Layouts.Sensor.SENSOR, LightworksBlocks.BEAM_SENSOR.getDefaultState(), Direction.WEST, null);
        sensor.set(Layouts.Sensor.NIXIE, AllBlocks.ORANGE_NIXIE_TUBE.getDefaultState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST));
        sensor.light(Layouts.Sensor.LIGHT, LightworksBlocks.SEARCHLIGHT.getDefaultState(), Direction.UP,
            aimAt(Layouts.Sensor.LIGHT, Direction.UP, face(Layouts.Sensor.SENSOR, Direction.WEST)));
        out.add(sensor);

        // floodlight -- pillar, arm, light, aimed down
        Schematic floodlight = new Schematic("floodlight", Layouts.Floodlight.SIZE, Layouts.Floodlight.HEIGHT);
        floodlight.fill(Layouts.Floodlight.PILLAR_FROM, Layouts.Floodlight.PILLAR_TO, Blocks.STONE_BRICKS.defaultBlockState());
        floodlight.fill(Layouts.Floodlight.ARM_FROM, Layouts.Floodlight.ARM_TO, Blocks.STONE_BRICKS.defaultBlockState());
        floodlight.light(Layouts.Floodlight.LIGHT, LightworksBlocks.FLOODLIGHT.getDefaultState(), Direction.DOWN,
            aimAt(Layouts.Floodlight.LIGHT, Direction.DOWN, face(Layouts.Floodlight.TARGET, Direction.UP)));
        out.add(floodlight);

        // headlight / tail_light -- a cart body with a light at each end
        Schematic headlight = cart("headlight");
        // Aim.STRAIGHT is passed at both ends, so neither headlight is tilted off its facing.
        headlight.light(Layouts.Cart.FRONT, LightworksBlocks.HEADLIGHT.getDefaultState(), Direction.EAST, Aim.STRAIGHT);
        headlight.light(Layouts.Cart.REAR, LightworksBlocks.HEADLIGHT.getDefaultState(), Direction.WEST, Aim.STRAIGHT);
        out.add(headlight);

        Schematic tail = cart("tail_light");
        tail.light(Layouts.Cart.FRONT, LightworksBlocks.HEADLIGHT.getDefaultState(), Direction.EAST, Aim.STRAIGHT);
        // lamp casts the block to SignalLampBlock, so TAIL_LIGHT must be one or this throws
        // ClassCastException.
        tail.lamp(Layouts.Cart.REAR, LightworksBlocks.TAIL_LIGHT.getDefaultState(), Direction.WEST);
        out.add(tail);

        // pan_tilt_head -- mounts on the Create motor and carries a searchlight
        Schematic panTilt = new Schematic("pan_tilt_head", Layouts.PanTilt.SIZE, 6);
        panTilt.set(Layouts.PanTilt.MOTOR, AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP));
        panTilt.set(Layouts.PanTilt.HEAD, LightworksBlocks.PAN_TILT_HEAD.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP));
        // ON_HEAD is set before light() adds FACING, so the stored state carries both properties.
        panTilt.light(Layouts.PanTilt.LIGHT, LightworksBlocks.SEARCHLIGHT.getDefaultState().setValue(DirectionalLightBlock.ON_HEAD, true), Direction.UP, Aim.STRAIGHT);
        panTilt.set(Layouts.PanTilt.LEVER_BASE, AllBlocks.BRASS_CASING.getDefaultState());
        panTilt.set(Layouts.PanTilt.LEVER,
            AllBlocks.ANALOG_LEVER.getDefaultState().setValue(BlockStateProperties.ATTACH_FACE, AttachFace.FLOOR)
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
        out.add(panTilt);

        // rotating_beacon -- a beacon on a Create motor
        Schematic beacon = new Schematic("rotating_beacon", Layouts.Beacon.SIZE, 5);
        beacon.set(Layouts.Beacon.MOTOR, AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP));
        beacon.light(Layouts.Beacon.BEACON, LightworksBlocks.ROTATING_BEACON.getDefaultState(), Direction.UP, null);
        out.add(beacon);

        // warning_light -- a single lamp facing up
        Schematic warning = new Schematic("warning_light", Layouts.Warning.SIZE, 4);
        warning.lamp(Layouts.Warning.LAMP, LightworksBlocks.WARNING_LIGHT.getDefaultState(), Direction.UP);
        out.add(warning);

        // edge_light -- a carpet strip with edge lights down each side
        Schematic edge = new Schematic("edge_light", Layouts.Edge.SIZE, 3);
        edge.fill(Layouts.Edge.STRIP_FROM, Layouts.Edge.STRIP_TO, Blocks.GRAY_CARPET.defaultBlockState());
        // Edge lights go through plain set, so they get no block-entity NBT, unlike blocks placed
        // through light or lamp.
        for (BlockPos pos : Layouts.Edge.LEFT) edge.set(pos, LightworksBlocks.EDGE_LIGHT.getDefaultState());
        for (BlockPos pos : Layouts.Edge.RIGHT) edge.set(pos, LightworksBlocks.EDGE_LIGHT.getDefaultState());
        out.add(edge);

        return out;
    }

    /** A cart-scene stage with a brass casing body. */
    private static Schematic cart(String name) {
        // Every cart scene is 4 blocks tall and has the same brass body; callers add the end
        // lights afterwards.
        Schematic schematic = new Schematic(name, Layouts.Cart.SIZE, 4);
        schematic.fill(Layouts.Cart.BODY_FROM, Layouts.Cart.BODY_TO, AllBlocks.BRASS_CASING.getDefaultState());
        return schematic;
    }

    /** A lever stuck on the floor, pointing south. */
    private static BlockState floorLever() {
        return Blocks.LEVER.defaultBlockState().setValue(LeverBlock.FACE, AttachFace.FLOOR).setValue(LeverBlock.FACING, Direction.SOUTH);
    }

    /** The world point at the centre of a block's {@code side} face. */
    static Vec3 face(BlockPos pos, Direction side) {
        // Moves half a block from the block centre along the side's normal. Example: pos (2,1,3)
        // with WEST, normal (-1,0,0), gives centre (2.5,1.5,3.5) plus (-0.5,0,0), which is
        // (2.0,1.5,3.5).
        return Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(side.getNormal()).scale(0.5));
    }

    /** Aim for a light, fired in {@code facing}, at a world point. */
    static Aim aimAt(BlockPos light, Direction facing, Vec3 target) {
        // The offset runs from the light's block centre to the target. Example: light at (0,1,0)
        // and target (2.0,1.5,3.5) give d = (1.5,0.0,3.0), passed with the facing's unit steps,
        // such as (0,1,0) for UP.
        Vec3 d = target.subtract(Vec3.atCenterOf(light));
        return Aim.fromDirection(facing.getStepX(), facing.getStepY(), facing.getStepZ(), d.x, d.y, d.z);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (Schematic schematic : all()) {
            // Serialization happens on the calling thread, so only the finished bytes are handed
            // to the background task.
            byte[] bytes = schematic.toBytes();
            writes.add(CompletableFuture.runAsync(() -> {
                try {
                    // The SHA-1 of the bytes lets CachedOutput skip files whose content matches
                    // the previous run.
                    output.writeIfNeeded(this.paths.file(Lightworks.id(schematic.name), "nbt"), bytes,
                        Hashing.sha1().hashBytes(bytes));
                } catch (IOException e) {
                    // Wrapping the checked exception makes this write's future complete
                    // exceptionally, and that failure then shows in the combined future.
                    throw new UncheckedIOException(e);
                }
            }, Util.backgroundExecutor()));
        }
        // The returned future completes only when every scene's write has finished, or
        // exceptionally if any write failed.
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Lightworks Ponder schematics";
    }

    /**
     * One scene's structure, accumulated block by block then serialized as a vanilla structure
     * template NBT.
     */
    static final class Schematic {

        final String name;
        private final int size;
        private final int height;
        /**
         * Insertion order makes the block list and palette order the same on every run, which
         * keeps the bytes and their hash stable. Replacing an existing key keeps its original
         * place in that order.
         */
        private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        /**
         * Keyed by the same positions as blocks; toBytes only reads entries whose position is also
         * in blocks.
         */
        private final Map<BlockPos, CompoundTag> blockEntities = new LinkedHashMap<>();

        /**
         * size is used for both the x and z extent, so every stage has a square footprint.
         */
        Schematic(String name, int size, int height) {
            this.name = name;
            this.size = size;
            this.height = height;
            // A checkerboard floor.
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    set(new BlockPos(x, 0, z), ((x + z) % 2 == 0 ? Blocks.POLISHED_DEEPSLATE : Blocks.DEEPSLATE_TILES).defaultBlockState());
                }
            }
        }

        void set(BlockPos pos, BlockState state) {
            this.blocks.put(pos, state);
        }

        void fill(BlockPos from, BlockPos to, BlockState state) {
            // betweenClosed yields one mutable position that it keeps changing, so immutable() is
            // needed. Without it every map key would be the same object.
            BlockPos.betweenClosed(from, to).forEach(pos -> this.set(pos.immutable(), state));
        }

        /** Place a light block facing {@code facing}, with its {@code aim}. */
        void light(BlockPos pos, BlockState state, Direction facing, @Nullable Aim aim) {
            set(pos, state.setValue(BlockStateProperties.FACING, facing));
            // Each light gets its own LightState, so aims are never shared between blocks.
            LightState light = new LightState();
            if (aim != null) light.setAim(aim);
            blockEntity(pos, state, light);
        }

        /** Place a signal lamp facing {@code facing}, lit as its light type is when placed. */
        void lamp(BlockPos pos, BlockState state, Direction facing) {
            // The lamp's LIGHT property starts at the value its light type gives for a freshly
            // placed lamp.
            SignalLampBlock block = (SignalLampBlock) state.getBlock();
            set(pos, state.setValue(BlockStateProperties.FACING, facing).setValue(SignalLampBlock.LIGHT, block.lightType().placedLight()));
            blockEntity(pos, state, new LightState());
        }

        private void blockEntity(BlockPos pos, BlockState state, LightState light) {
            CompoundTag tag = new CompoundTag();
            // The id is the block's registry key; LightState then adds its own fields to the same
            // tag.
            tag.putString("id", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            light.write(tag);
            this.blockEntities.put(pos, tag);
        }

        byte[] toBytes() {
            List<BlockState> palette = new ArrayList<>();
            ListTag blockList = new ListTag();
            this.blocks.forEach((pos, state) -> {
                // Palette lookup is a linear indexOf, and a state gets a new index on first sight.
                // Example: a 5×5 floor has 25 block entries but only palette indices 0 and 1.
                int index = palette.indexOf(state);
                if (index < 0) {
                    index = palette.size();
                    palette.add(state);
                }
                CompoundTag b = new CompoundTag();
                b.put("pos", ints(pos.getX(), pos.getY(), pos.getZ()));
                b.putInt("state", index);
                CompoundTag blockEntity = this.blockEntities.get(pos);
                // The copy keeps the stored tag separate from the tag placed in the output.
                if (blockEntity != null) b.put("nbt", blockEntity.copy());
                blockList.add(b);
            });
            ListTag paletteList = new ListTag();
            palette.forEach(state -> paletteList.add(NbtUtils.writeBlockState(state)));

            CompoundTag root = new CompoundTag();
            // Size is written as [x, y, z] = [size, height, size].
            root.put("size", ints(this.size, this.height, this.size));
            root.put("palette", paletteList);
            root.put("blocks", blockList);
            // Scenes contain no entities, but the entities list is still written as an empty list.
            root.put("entities", new ListTag());
            // Records the current data version so a loader can upgrade the structure if the format
            // changes later.
            NbtUtils.addCurrentDataVersion(root);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                // Writes the root tag gzip-compressed into memory; the returned bytes are what run
                // hashes and writes.
                NbtIo.writeCompressed(root, bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes.toByteArray();
        }

        /**
         * Packs coordinates or dimensions as a list of int tags, in the order they are given.
         */
        private static ListTag ints(int... values) {
            ListTag list = new ListTag();
            for (int value : values) list.add(IntTag.valueOf(value));
            return list;
        }
    }
}
