/*
 * Registers the mod's blocks through the shared Registrate. Each block gets its properties, a
 * generated blockstate, mining and mod tags, and a display name. Every block except the beam light
 * also gets a block item with an empty item-model generator. Create integration is attached at
 * registration: stress impacts for the pan-tilt head and rotating beacon, and movement behaviours
 * for the beacon and for every directional and signal block. The directional, signal and sensor
 * blocks receive their block entity type as a supplier that reads LightworksBlockEntities only
 * when called, so this class can initialize first. register exists only to force class loading.
 */
package com.torlanex.lightworks.registry;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.content.beacon.RotatingBeaconBlock;
import com.torlanex.lightworks.content.beacon.RotatingBeaconMovement;
import com.torlanex.lightworks.content.directional.DirectionalLightBlock;
import com.torlanex.lightworks.content.directional.DirectionalLightBlockEntity;
import com.torlanex.lightworks.content.directional.DirectionalLightMovement;
import com.torlanex.lightworks.content.pantilt.PanTiltHeadBlock;
import com.torlanex.lightworks.content.sensor.BeamSensorBlock;
import com.torlanex.lightworks.content.signal.EdgeLightBlock;
import com.torlanex.lightworks.content.signal.SignalLampBlock;
import com.torlanex.lightworks.content.signal.SignalLampBlockEntity;
import com.torlanex.lightworks.content.signal.SignalLampMovement;
import com.torlanex.lightworks.light.BeamLightBlock;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.stress.BlockStressValues;
import com.tterrag.registrate.util.entry.BlockEntry;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.MultiPartBlockStateBuilder;

public final class LightworksBlocks {

    /**
     * The supplier defers reading the block entity entry until the block asks for it.
     */
    public static final BlockEntry<DirectionalLightBlock> SEARCHLIGHT = directional(
            "searchlight",
            LightType.SEARCHLIGHT,
            () -> LightworksBlockEntities.SEARCHLIGHT.get(),
            Block.box(2, 0, 2, 14, 15.5, 14),
            "Searchlight",
            LightworksTags.LIGHT_FIXTURES
    );
    /**
     * Box coordinates are in sixteenths of a block: 15 by 12 by 15 pixels, inset half a pixel on
     * each side.
     */
    public static final BlockEntry<DirectionalLightBlock> FLOODLIGHT = directional(
            "floodlight",
            LightType.FLOODLIGHT,
            () -> LightworksBlockEntities.FLOODLIGHT.get(),
            Block.box(0.5D, 0D, 0.5D, 15.5D, 12D, 15.5D),
            "Floodlight",
            LightworksTags.LIGHT_FIXTURES
    );
    /**
     * Unlike the other two directional lights, the headlight is tagged SABLE_LIGHT instead of
     * LIGHT_FIXTURES, and its 8 by 13 by 8 pixel box is passed as the upward shape.
     */
    public static final BlockEntry<DirectionalLightBlock> HEADLIGHT = directional(
            "headlight",
            LightType.HEADLIGHT,
            () -> LightworksBlockEntities.HEADLIGHT.get(),
            Block.box(4, 0, 4, 12, 13, 12),
            "Headlight",
            LightworksTags.SABLE_LIGHT
    );

    /**
     * Starts from andesite properties, then overrides strength and sound. isRedstoneConductor
     * returning false stops the block from conducting redstone power. A stress impact of 2.0 is
     * registered with Create once the block exists, and it is the only block here mineable with an
     * axe as well as a pickaxe.
     */
    public static final BlockEntry<PanTiltHeadBlock> PAN_TILT_HEAD =
            Lightworks.REGISTRATE.block("pan_tilt_head", PanTiltHeadBlock::new)
                    .initialProperties(() -> Blocks.ANDESITE)
                    .properties(p -> p.strength(2.0f).sound(SoundType.WOOD).noOcclusion()
                            .isRedstoneConductor((state, level, pos) -> false))
                    .blockstate((c, p) -> p.directionalBlock(c.get(),
                            p.models().getExistingFile(p.modLoc("block/pan_tilt_head/base"))))
                    .onRegister(block -> BlockStressValues.IMPACTS.register(block, () -> 2.0))
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.MINEABLE_WITH_AXE)
                    .lang("Pan-Tilt Head")
                    .item().model((c, p) -> {
                    }).build()
                    .register();

    /**
     * Registers a stress impact of 1.0 and attaches a RotatingBeaconMovement as the block's Create
     * movement behaviour.
     */
    public static final BlockEntry<RotatingBeaconBlock> ROTATING_BEACON =
            Lightworks.REGISTRATE.block("rotating_beacon", RotatingBeaconBlock::new)
                    .initialProperties(() -> Blocks.IRON_BLOCK)
                    .properties(p -> p.strength(2.0f).sound(SoundType.COPPER).noOcclusion())
                    .blockstate((c, p) -> p.directionalBlock(c.get(),
                            p.models().getExistingFile(p.modLoc("block/rotating_beacon/base"))))
                    .onRegister(block -> BlockStressValues.IMPACTS.register(block, () -> 1.0))
                    .onRegister(MovementBehaviour
                            .movementBehaviour(new RotatingBeaconMovement()))
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE, LightworksTags.LIGHT_FIXTURES)
                    .lang("Rotating Beacon")
                    .item().model((c, p) -> {
                    }).build()
                    .register();

    /**
     * Both signal lamps pass the plain SignalLampBlock constructor as the factory. The tail
     * light's shape is 10 by 3 by 8 pixels, spanning 3 to 13 along x and 4 to 12 along z.
     */
    public static final BlockEntry<SignalLampBlock> WARNING_LIGHT = signal(
            "warning_light", LightType.WARNING_LIGHT, SignalLampBlock::new,
            () -> LightworksBlockEntities.WARNING_LIGHT.get(),
            Block.box(4, 0, 4, 12, 10, 12), "Warning Light");

    public static final BlockEntry<SignalLampBlock> TAIL_LIGHT = signal(
            "tail_light", LightType.TAIL_LIGHT, SignalLampBlock::new,
            () -> LightworksBlockEntities.TAIL_LIGHT.get(),
            Block.box(3, 0, 4, 13, 3, 12), "Tail and Brake Light");

    /**
     * The shape joins a 10 by 3 by 10 pixel base with a 5 by 3 by 5 pixel post on top of it, from
     * height 3 to 6. No stress impact or movement behaviour is registered for the sensor.
     */
    public static final BlockEntry<BeamSensorBlock> BEAM_SENSOR =
            Lightworks.REGISTRATE.block("beam_sensor",
                            p -> new BeamSensorBlock(p,
                                    () -> LightworksBlockEntities.BEAM_SENSOR.get(),
                                    Shapes.or(Block.box(3, 0, 3, 13, 3, 13),
                                            Block.box(5.5, 3, 5.5, 10.5, 6, 10.5))))
                    .initialProperties(() -> Blocks.IRON_BLOCK)
                    .properties(p -> p.strength(1.5f).sound(SoundType.COPPER).noOcclusion())
                    .blockstate((c, p) -> p.directionalBlock(c.get(),
                            p.models().getExistingFile(p.modLoc("block/beam_sensor/base"))))
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE, LightworksTags.SABLE_SUPER_LIGHT)
                    .lang("Beam Sensor")
                    .item().model((c, p) -> {
                    }).build()
                    .register();

    /**
     * Has no collision, and EdgeLightBlock.lightLevel computes the light level for each state.
     */
    public static final BlockEntry<EdgeLightBlock> EDGE_LIGHT =
            Lightworks.REGISTRATE.block("edge_light", EdgeLightBlock::new)
                    .initialProperties(() -> Blocks.IRON_BLOCK)
                    .properties(p -> p.strength(1.0f).sound(SoundType.COPPER).noOcclusion().noCollission()
                            .lightLevel(EdgeLightBlock::lightLevel))
                    .blockstate((c, p) -> {
                        // One shared model is rotated for each facing instead of keeping a
                        // separate model per direction.
                        ModelFile model = p.models().getExistingFile(p.modLoc("block/edge_light/base"));
                        MultiPartBlockStateBuilder parts = p.getMultipartBuilder(c.get());
                        // Adds one multipart entry per direction, six in all, each shown only when
                        // FACING equals that direction.
                        for (Direction facing : Direction.values()) {
                            // DOWN turns the model upside down with x 180, horizontal facings tip
                            // it onto its side with x 90, and UP leaves it unrotated.
                            int x = facing == Direction.DOWN ? 180 : facing.getAxis().isHorizontal() ? 90 : 0;
                            // Horizontal facings get the yaw opposite their own. NORTH has yaw 180
                            // and gets (180 + 180) % 360 = 0, SOUTH gets 180, WEST (yaw 90) gets
                            // 270, and EAST (yaw 270) gets 90. The modulo keeps every value
                            // between 0 and 270.
                            int y = facing.getAxis().isVertical() ? 0
                                    : ((int) facing.toYRot() + 180) % 360;
                            parts.part().modelFile(model).rotationX(x).rotationY(y).addModel()
                                    .condition(EdgeLightBlock.FACING, facing);
                        }
                    })
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE, LightworksTags.SABLE_SUPER_LIGHT)
                    .lang("Edge Light")
                    .item().model((c, p) -> {
                    }).build()
                    .register();

    /**
     * A technical block that copies no initial properties and has no item. noLootTable plus an
     * empty loot generator leave it without drops. Hardness -1 makes it unbreakable, replaceable
     * lets other blocks take its space, and pistons destroy it instead of pushing it. The light
     * level is read straight from LEVEL, and the generated model carries only a glass particle
     * texture with no elements.
     */
    public static final BlockEntry<BeamLightBlock> BEAM_LIGHT =
            Lightworks.REGISTRATE.block("beam_light", BeamLightBlock::new)
                    .properties(p -> p.mapColor(MapColor.NONE).noCollission().noOcclusion().replaceable().noLootTable()
                            .strength(-1.0f, 3600000.8f)
                            .lightLevel(state -> state.getValue(BeamLightBlock.LEVEL))
                            .pushReaction(PushReaction.DESTROY))
                    .blockstate((c, p) -> p.simpleBlock(c.get(),
                            p.models().getBuilder(c.getName())
                                    .texture("particle", p.mcLoc("block/glass"))))
                    .loot((tables, block) -> {
                    })
                    .lang("Beam Light")
                    .register();

    /**
     * Static holder only; never instantiated.
     */
    private LightworksBlocks() {
    }

    /**
     * Calling this initializes the class, which is what creates every entry above.
     */
    public static void register() {
        // loads registrations
    }

    /**
     * Lets the signal helper build subclasses of SignalLampBlock; both current callers pass
     * SignalLampBlock::new.
     */
    @FunctionalInterface
    private interface SignalLampFactory<T extends SignalLampBlock> {
        T create(BlockBehaviour.Properties properties, LightType type,
                 Supplier<BlockEntityType<SignalLampBlockEntity>> blockEntity, VoxelShape upShape);
    }

    /**
     * Shared signal lamp setup. Light level comes from the LIGHT property, and the blockstate
     * faces any direction using block/<name>/base, so warning_light uses block/warning_light/base.
     * A SignalLampMovement for the given type is attached, and every signal lamp is tagged
     * SABLE_SUPER_LIGHT.
     */
    private static <T extends SignalLampBlock> BlockEntry<T> signal(
            String name, LightType type, SignalLampFactory<T> factory,
            Supplier<BlockEntityType<SignalLampBlockEntity>> blockEntity, VoxelShape upShape, String lang) {
        return Lightworks.REGISTRATE.block(name,
                        p -> factory.create(p, type, blockEntity, upShape))
                .initialProperties(() -> Blocks.IRON_BLOCK)
                .properties(p -> p.strength(1.5f).sound(SoundType.COPPER).noOcclusion()
                        .lightLevel(state -> state.getValue(SignalLampBlock.LIGHT)))
                .blockstate((c, p) -> p.directionalBlock(c.get(),
                        p.models().getExistingFile(p.modLoc("block/" + name + "/base"))))
                .onRegister(MovementBehaviour
                        .movementBehaviour(new SignalLampMovement(type)))
                .tag(BlockTags.MINEABLE_WITH_PICKAXE, LightworksTags.SABLE_SUPER_LIGHT)
                .lang(lang)
                .item().model((c, p) -> {
                }).build()
                .register();
    }

    /**
     * Shared directional light setup. The model is chosen per state: with ON_HEAD true the
     * searchlight uses block/searchlight/no_base, and otherwise block/searchlight/base. A
     * DirectionalLightMovement for the light type is attached, and the caller's tag is added
     * alongside pickaxe mining.
     */
    private static BlockEntry<DirectionalLightBlock> directional(
            String name, LightType type, Supplier<BlockEntityType<DirectionalLightBlockEntity>> blockEntity, VoxelShape upShape, String lang, TagKey<Block> tag) {
        return Lightworks.REGISTRATE.block(name,
                        p -> new DirectionalLightBlock(p, type, blockEntity, upShape))
                .initialProperties(() -> Blocks.IRON_BLOCK)
                .properties(p -> p.strength(2.0f).sound(SoundType.COPPER).noOcclusion())
                .blockstate((c, p) -> p.directionalBlock(c.get(), state ->
                        p.models().getExistingFile(p.modLoc("block/" + name + (state.getValue(DirectionalLightBlock.ON_HEAD)
                                ? "/no_base"
                                : "/base")))))
                .onRegister(MovementBehaviour
                        .movementBehaviour(new DirectionalLightMovement(type)))
                .tag(BlockTags.MINEABLE_WITH_PICKAXE, tag)
                .lang(lang)
                .item().model((c, p) -> {
                }).build()
                .register();
    }
}
