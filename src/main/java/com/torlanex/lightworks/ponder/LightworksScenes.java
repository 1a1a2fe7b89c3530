/*
 * Registers Ponder tutorial scenes for the Lightworks blocks and the Flashlight item, files them
 * under one Ponder tag, and scripts each scene as a timed run of show, overlay and idle steps
 * counted in game ticks. The scenes never run the mod's own logic: each visible change is made by
 * writing block states, block entity NBT or entity positions directly through the small helpers at
 * the end. Aim, power, brightness and dye changes all go through edit, which decodes block entity
 * NBT into a LightState, applies one change and writes it back. Because each call reads the tag as
 * the previous call left it, these changes build up in call order. The flashlight scene works out
 * item motion in advance with flight and replays it one position per tick with follow, while block
 * positions come from Layouts and aim values from PonderSchematics.
 */
package com.torlanex.lightworks.ponder;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.beam.Aim;
import com.torlanex.lightworks.content.LightState;
import com.torlanex.lightworks.content.beacon.RotatingBeaconBlockEntity;
import com.torlanex.lightworks.content.directional.DirectionalLightBlockEntity;
import com.torlanex.lightworks.content.pantilt.PanTiltHeadBlockEntity;
import com.torlanex.lightworks.content.sensor.BeamSensorBlock;
import com.torlanex.lightworks.content.sensor.BeamSensorBlockEntity;
import com.torlanex.lightworks.content.signal.EdgeLightBlock;
import com.torlanex.lightworks.content.signal.SignalLampBlockEntity;
import com.torlanex.lightworks.content.signal.WarningPattern;
import com.torlanex.lightworks.registry.LightworksBlocks;
import com.torlanex.lightworks.registry.LightworksComponents;
import com.torlanex.lightworks.registry.LightworksItems;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.redstone.analogLever.AnalogLeverBlockEntity;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;
import com.simibubi.create.infrastructure.ponder.AllCreatePonderTags;
import com.tterrag.registrate.util.entry.ItemProviderEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Holds only static scene methods and helpers; the private constructor keeps it from being
 * instantiated.
 */
final class LightworksScenes {

    /**
     * Id of the single Ponder tag every scene here is filed under; the same value is used when
     * scenes are registered and when the tag itself is registered.
     */
    static final ResourceLocation LIGHTS = Lightworks.id("lights");

    private LightworksScenes() {
    }

    /**
     * The key function maps each registry entry to its id through getId, so scenes can be
     * registered against the entries themselves. Each line pairs one component with a storyboard
     * name and a scene method and files the scene under LIGHTS. The storyboard name is the
     * schematic Ponder loads for that scene, so it has to match an existing schematic.
     */
    static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        PonderSceneRegistrationHelper<ItemProviderEntry<?, ?>> entryHelper = helper.withKeyFunction(DeferredHolder::getId);

        entryHelper.forComponents(LightworksBlocks.SEARCHLIGHT).addStoryBoard("searchlight", LightworksScenes::searchlight, LIGHTS);
        entryHelper.forComponents(LightworksBlocks.FLOODLIGHT).addStoryBoard("floodlight", LightworksScenes::floodlight, LIGHTS);
        entryHelper.forComponents(LightworksBlocks.PAN_TILT_HEAD).addStoryBoard("pan_tilt_head", LightworksScenes::panTiltHead, LIGHTS);
        entryHelper.forComponents(LightworksBlocks.ROTATING_BEACON).addStoryBoard("rotating_beacon", LightworksScenes::rotatingBeacon, LIGHTS);
        entryHelper.forComponents(LightworksBlocks.WARNING_LIGHT).addStoryBoard("warning_light", LightworksScenes::warningLight, LIGHTS);
        entryHelper.forComponents(LightworksBlocks.HEADLIGHT).addStoryBoard("headlight", LightworksScenes::headlight, LIGHTS);
        entryHelper.forComponents(LightworksBlocks.TAIL_LIGHT).addStoryBoard("tail_light", LightworksScenes::tailLight, LIGHTS);
        entryHelper.forComponents(LightworksBlocks.EDGE_LIGHT).addStoryBoard("edge_light", LightworksScenes::edgeLight, LIGHTS);
        entryHelper.forComponents(LightworksBlocks.BEAM_SENSOR).addStoryBoard("beam_sensor", LightworksScenes::beamSensor, LIGHTS);
        entryHelper.forComponents(LightworksItems.FLASHLIGHT).addStoryBoard("flashlight", LightworksScenes::flashlight, LIGHTS);
    }

    /**
     * First registers the LIGHTS tag itself, shown in the Ponder index with the Searchlight item
     * and the given title and description. The tag has to exist before entries are added to it.
     * After that, the same ten components that have scenes in register are added to it.
     */
    static void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        helper
            .registerTag(LIGHTS)
            .addToIndex()
            .item(LightworksBlocks.SEARCHLIGHT.get(), true, false)
            .title("Lightworks")
            .description("Lights that keep working on anything Create builds")
            .register();

        PonderTagRegistrationHelper<ItemProviderEntry<?, ?>> entryHelper = helper.withKeyFunction(DeferredHolder::getId);

        entryHelper.addToTag(LIGHTS)
            .add(LightworksBlocks.SEARCHLIGHT)
            .add(LightworksBlocks.FLOODLIGHT)
            .add(LightworksBlocks.PAN_TILT_HEAD)
            .add(LightworksBlocks.ROTATING_BEACON)
            .add(LightworksBlocks.WARNING_LIGHT)
            .add(LightworksBlocks.HEADLIGHT)
            .add(LightworksBlocks.TAIL_LIGHT)
            .add(LightworksBlocks.EDGE_LIGHT)
            .add(LightworksBlocks.BEAM_SENSOR)
            .add(LightworksItems.FLASHLIGHT);

        // The Pan-Tilt Head and the Rotating Beacon are the two components whose scenes drive them
        // with a shaft. They are also listed under Create's kinetic appliances tag, so they appear
        // there as well as under LIGHTS.
        entryHelper.addToTag(AllCreatePonderTags.KINETIC_APPLIANCES)
            .add(LightworksBlocks.PAN_TILT_HEAD)
            .add(LightworksBlocks.ROTATING_BEACON);
    }

    /**
     * Searchlight scene: shows the wall and the light, outlines the target, then covers aiming, a
     * redstone lever, dyeing and a note on vehicles. Each text box stays up for a set number of
     * ticks, and the idle after it is ten ticks longer (60/70, 70/80, 80/90), so each box fades
     * before the next one appears.
     */
    static void searchlight(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("searchlight", "Lighting a spot with a Searchlight");
        scene.configureBasePlate(0, 0, Layouts.Searchlight.SIZE);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos light = Layouts.Searchlight.LIGHT;
        BlockPos target = Layouts.Searchlight.TARGET;

        scene.world().showSection(util.select().fromTo(Layouts.Searchlight.WALL_FROM, Layouts.Searchlight.WALL_TO), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(light), Direction.DOWN);
        scene.idle(20);

        // The "target" outline lasts 80 ticks, longer than the 60-tick text it goes with, so it
        // stays up for most of the following 70-tick idle.
        scene.overlay().showOutline(PonderPalette.WHITE, "target", util.select().position(target), 80);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .text("Searchlights throw a long, narrow beam")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(target, Direction.WEST));
        scene.idle(70);

        Vec3 top = util.vector().topOf(light);
        scene.overlay()
            .showText(60)
            .text("It lights the block it lands on")
            .placeNearTarget()
            .pointAt(top);

        scene.idle(70);

        // Anchor on the west face, a quarter block below its centre. The click icon for the aim
        // step points here, and so does the shared "aim" text after it.
        Vec3 boards = util.vector().blockSurface(light, Direction.WEST).add(0, -0.25, 0);
        scene.overlay().showControls(boards, Pointing.LEFT, 40).rightClick();
        // The 7-tick pause lets the click icon show before the aim change lands, so the beam moves
        // only after the click appears.
        scene.idle(7);

        // The light faces up. It is re-aimed at the west face of TARGET_AFTER_AIM, and the
        // resulting Aim comes from PonderSchematics.aimAt and is stored through edit.
        aim(scene, util, light, Direction.UP, PonderSchematics.face(Layouts.Searchlight.TARGET_AFTER_AIM, Direction.WEST));
        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .sharedText("aim")
            .placeNearTarget()
            .pointAt(boards);
        scene.idle(80);

        BlockPos lever = Layouts.Searchlight.LEVER;
        scene.world().showSection(util.select().position(lever), Direction.DOWN);
        scene.idle(15);

        // Toggling the lever changes only the lever and the indicator flash. The light's own
        // values are set by power, which writes signal 15 and therefore brightness 15 - 15 = 0.
        scene.world().toggleRedstonePower(util.select().position(lever));
        scene.effects().indicateRedstone(lever);
        power(scene, util, light, 15);
        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .sharedText("redstone")
            .placeNearTarget()
            .pointAt(util.vector().topOf(lever));
        scene.idle(80);

        // Switching the lever back writes signal 0 through power, which sets brightness back to 15
        // - 0 = 15.
        scene.world().toggleRedstonePower(util.select().position(lever));
        power(scene, util, light, 0);
        scene.idle(20);

        // Click icon over the top face with light blue dye in hand. The colour change follows
        // seven ticks later, after the idle.
        scene.overlay().showControls(top, Pointing.DOWN, 40).rightClick().withItem(new ItemStack(Items.LIGHT_BLUE_DYE));
        scene.idle(7);
        dye(scene, util, light, DyeColor.LIGHT_BLUE);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .sharedText("dye")
            .placeNearTarget()
            .pointAt(top);
        scene.idle(70);

        scene.overlay()
            .showText(80)
            .text("On moving vehicles, the beam still lands where it points")
            .placeNearTarget()
            .pointAt(top);
        scene.idle(90);
        scene.markAsFinished();
    }

    /**
     * Floodlight scene: builds a pillar and an arm, brings in the light beside them, outlines the
     * lit area, then covers aiming, mounting and dyeing. The view is scaled to 80% and shifted
     * down by 1.5 before the base plate is shown.
     */
    static void floodlight(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("floodlight", "Lighting an area with a Floodlight");
        scene.configureBasePlate(0, 0, Layouts.Floodlight.SIZE);
        scene.scaleSceneView(0.8f);
        scene.setSceneOffsetY(-1.5f);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos light = Layouts.Floodlight.LIGHT;
        BlockPos target = Layouts.Floodlight.TARGET;

        // The pillar and arm selections are joined into one, so both appear in a single drop-in
        // animation.
        scene.world()
            .showSection(
                util.select()
                    .fromTo(Layouts.Floodlight.PILLAR_FROM, Layouts.Floodlight.PILLAR_TO)
                    .add(util.select().fromTo(Layouts.Floodlight.ARM_FROM, Layouts.Floodlight.ARM_TO)),
                Direction.DOWN
            );
        scene.idle(10);
        scene.world().showSection(util.select().position(light), Direction.WEST);
        scene.idle(20);

        // The outline runs from offset -2 to +2 on x and z around TARGET. That makes a 5 by 5
        // square of 25 blocks, centred on the target and at its height.
        scene.overlay()
            .showOutline(
                PonderPalette.WHITE,
                "area",
                util.select().fromTo(target.offset(-2, 0, -2), target.offset(2, 0, 2)),
                60
            );
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .text("Floodlights spread a wide beam")
            .placeNearTarget()
            .pointAt(util.vector().topOf(target));
        scene.idle(70);

        Vec3 side = util.vector().blockSurface(light, Direction.WEST);
        scene.overlay()
            .showText(80)
            .text("Mount one high and aim it down to light an area")
            .placeNearTarget()
            .pointAt(side);
        scene.idle(90);

        // boards sits a quarter block below side.
        Vec3 boards = side.add(0, -0.25, 0);
        scene.overlay().showControls(boards, Pointing.LEFT, 40).rightClick();
        scene.idle(7);

        // Here the light faces down, and the aim point is the up face of TARGET_AFTER_AIM, so the
        // new aim is onto a floor surface.
        aim(scene, util, light, Direction.DOWN, PonderSchematics.face(Layouts.Floodlight.TARGET_AFTER_AIM, Direction.UP));
        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .sharedText("aim")
            .placeNearTarget()
            .pointAt(boards);
        scene.idle(80);

        scene.overlay()
            .showText(60)
            .text("It mounts on floors, walls and ceilings")
            .placeNearTarget()
            .pointAt(side);
        scene.idle(70);

        // The dye click points at side itself, not at the lowered boards point used for the aim
        // click.
        scene.overlay().showControls(side, Pointing.LEFT, 40).rightClick().withItem(new ItemStack(Items.RED_DYE));
        scene.idle(7);
        dye(scene, util, light, DyeColor.RED);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .sharedText("dye")
            .placeNearTarget()
            .pointAt(side);
        scene.idle(70);
        scene.markAsFinished();
    }

    /**
     * Headlight scene: the cart is an independent section so moveSection can slide it. Brightness
     * is written lamp by lamp to show which end is lit for each direction of travel. Along x the
     * cart sits at +1 after the first move, -1 after the -2 move, and back at 0 after the last +1.
     */
    static void headlight(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("headlight", "Headlights on vehicles");
        scene.configureBasePlate(0, 0, Layouts.Cart.SIZE);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos front = Layouts.Cart.FRONT;
        BlockPos rear = Layouts.Cart.REAR;
        // The link is the handle every later moveSection needs. The selection spans REAR to FRONT,
        // so both lamps and everything between them move as one piece.
        ElementLink<WorldSectionElement> cart =
            scene.world().showIndependentSection(util.select().fromTo(rear, front), Direction.DOWN);
        scene.idle(20);

        scene.overlay()
            .showText(70)
            .text("Headlights light the way ahead of a vehicle")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(front, Direction.EAST));
        scene.idle(80);

        // Before the first forward move, the rear lamp is set to brightness 0, so only the front
        // lamp shows lit.
        brightness(scene, util, rear, 0);
        scene.overlay()
            .showText(90)
            .attachKeyFrame()
            .text("On the move, only those facing forward light up")
            .placeNearTarget()
            .pointAt(util.vector().topOf(front));
        scene.world().moveSection(cart, new Vec3(1, 0, 0), 40);
        scene.idle(100);

        // For the reverse run the values swap: front goes to 0 and rear back to 15.
        brightness(scene, util, front, 0);
        brightness(scene, util, rear, 15);
        // The label points at REAR shifted +1 on x because the cart is still one block forward
        // when this text appears. The -2 move starts only after the text.
        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .text("When it reverses, they swap over")
            .placeNearTarget()
            .pointAt(util.vector().topOf(rear.offset(1, 0, 0)));
        scene.world().moveSection(cart, new Vec3(-2, 0, 0), 60);
        scene.idle(80);

        // Signal 4 on both lamps gives each a brightness of 15 - 4 = 11 through power, so both
        // ends read lit for the last forward run. The label points at REAR -1 on x, where the cart
        // stands after the reverse move.
        power(scene, util, front, 4);
        power(scene, util, rear, 4);
        scene.overlay()
            .showText(90)
            .attachKeyFrame()
            .text("Power one with redstone before assembly to keep it lit both ways")
            .placeNearTarget()
            .pointAt(util.vector().topOf(rear.offset(-1, 0, 0)));
        scene.world().moveSection(cart, new Vec3(1, 0, 0), 40);
        scene.idle(100);
        scene.markAsFinished();
    }

    /**
     * Tail light scene: reuses the Cart layout, with the REAR lamp as the tail light. It shows the
     * tail light glowing, then triggers brake after each stop. Each brake call comes right after
     * an idle as long as the move before it (40 and 50 ticks), so the flash starts as the cart
     * halts.
     */
    static void tailLight(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("tail_light", "Tail and Brake Lights");
        scene.configureBasePlate(0, 0, Layouts.Cart.SIZE);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos front = Layouts.Cart.FRONT;
        BlockPos tail = Layouts.Cart.REAR;
        ElementLink<WorldSectionElement> cart =
            scene.world().showIndependentSection(util.select().fromTo(tail, front), Direction.DOWN);
        scene.idle(20);

        // onLamp(tail, 13, 8, 8) is the point 13/16 of the way along x and halfway on y and z, an
        // offset of (0.8125, 0.5, 0.5) from the block's corner.
        scene.overlay()
            .showText(80)
            .text("Tail and Brake Lights glow dim red at the back")
            .placeNearTarget()
            .pointAt(onLamp(tail, 13, 8, 8));
        scene.idle(90);

        scene.world().moveSection(cart, new Vec3(1, 0, 0), 40);
        scene.idle(40);
        brake(scene, tail);
        // This label follows the lamp to its moved position, REAR +1 on x, because the cart has
        // just moved one block forward.
        scene.overlay()
            .showText(90)
            .attachKeyFrame()
            .text("They brighten for a second when the vehicle slows or stops")
            .placeNearTarget()
            .pointAt(onLamp(tail.offset(1, 0, 0), 13, 8, 8));
        scene.idle(100);

        // The front lamp is set dark before the reverse run. The next label points at REAR -1,
        // where the lamp ends after the -2 move.
        brightness(scene, util, front, 0);
        scene.world().moveSection(cart, new Vec3(-2, 0, 0), 50);
        scene.idle(50);
        brake(scene, tail);
        scene.overlay()
            .showText(70)
            .text("Placed in the world, they just glow")
            .placeNearTarget()
            .pointAt(onLamp(tail.offset(-1, 0, 0), 13, 8, 8));
        scene.idle(80);
        scene.markAsFinished();
    }

    /**
     * Pan-Tilt scene: the motor, head and light appear from the bottom up. The shaft is then spun,
     * an analog lever tilts the head through tilt, and NBT writes show the sweep setting and the
     * light's pan box. Every change is written straight into block entity NBT by key, so the keys
     * used here ("ScrollValue", "Pan", "Signal", "State") must match what those block entities
     * read.
     */
    static void panTiltHead(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("pan_tilt_head", "Sweeping a light with the Pan-Tilt Head");
        scene.configureBasePlate(0, 0, Layouts.PanTilt.SIZE);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos motor = Layouts.PanTilt.MOTOR;
        BlockPos head = Layouts.PanTilt.HEAD;
        BlockPos light = Layouts.PanTilt.LIGHT;

        scene.world().showSection(util.select().position(motor), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(head), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(light), Direction.DOWN);
        scene.idle(20);

        scene.overlay()
            .showText(80)
            .text("A Pan-Tilt Head turns the light on top of it")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(head, Direction.WEST));
        scene.idle(90);

        // The selection runs from the motor to the head, so a speed of 16 reaches both. Setting 0
        // on the same selection later stops both together.
        Selection kinetics = util.select().fromTo(motor, head);
        scene.world().setKineticSpeed(kinetics, 16);
        scene.effects().rotationSpeedIndicator(motor);
        scene.overlay()
            .showText(80)
            .attachKeyFrame()
            .text("The shaft pans it, as fast as the shaft turns")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(motor, Direction.WEST));
        scene.idle(100);

        BlockPos lever = Layouts.PanTilt.LEVER;
        scene.world().showSection(util.select().fromTo(Layouts.PanTilt.LEVER_BASE, lever), Direction.DOWN);
        scene.idle(15);

        // The lever and the head both get 5. At the 6 degrees per level the text states, that is
        // 30 degrees, and the later 10 gives 60. The 130-tick text stays up across both tilt
        // steps, whose idles add up to 70 + 70 = 140 ticks.
        tilt(scene, util, head, lever, 5);
        scene.overlay()
            .showText(130)
            .attachKeyFrame()
            .text("Redstone tilts it up: 6° per level, straight up at 15")
            .placeNearTarget()
            .pointAt(util.vector().topOf(lever));
        scene.idle(70);

        tilt(scene, util, head, lever, 10);
        scene.idle(70);

        // ScrollValue 9 is written directly into the head's block entity NBT along with the click
        // icon; no click is actually simulated.
        scene.world()
            .modifyBlockEntityNBT(util.select().position(head), PanTiltHeadBlockEntity.class, nbt -> nbt.putInt("ScrollValue", 9));
        scene.overlay()
            .showControls(util.vector().blockSurface(head, Direction.NORTH), Pointing.RIGHT, 40)
            .rightClick();
        scene.overlay()
            .showText(100)
            .attachKeyFrame()
            .text("Hold right-click on its box to sweep back and forth")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(head, Direction.NORTH));
        scene.idle(120);

        // Read-modify-write of the head's Pan value, taking 90 off whatever is stored.
        // CompoundTag.getFloat returns 0 for a missing key, so with no stored Pan the result is
        // -90.
        scene.world().modifyBlockEntityNBT(util.select().position(head), PanTiltHeadBlockEntity.class, nbt -> nbt.putFloat("Pan", nbt.getFloat("Pan") - 90));
        scene.overlay()
            .showControls(util.vector().blockSurface(light, Direction.NORTH), Pointing.RIGHT, 40)
            .rightClick();
        scene.overlay()
            .showText(100)
            .attachKeyFrame()
            .text("Its light's Pan box turns it, and the sweep centres there")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(light, Direction.NORTH));
        scene.idle(120);

        // Speed 0 on the same motor-to-head selection stops both at once, leaving the head where
        // the sweep left it.
        scene.world().setKineticSpeed(kinetics, 0);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .text("Stopped, the light holds its aim")
            .placeNearTarget()
            .pointAt(util.vector().topOf(light));
        scene.idle(70);
        scene.markAsFinished();
    }

    /**
     * Beacon scene: spins the motor and beacon at 8, then 32, stops them at 0, dyes the beacon and
     * restarts at 16. The dye step passes RotatingBeaconBlockEntity to the general dye overload,
     * because the short overload edits DirectionalLightBlockEntity.
     */
    static void rotatingBeacon(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("rotating_beacon", "Rotating Beacons");
        scene.configureBasePlate(0, 0, Layouts.Beacon.SIZE);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos motor = Layouts.Beacon.MOTOR;
        BlockPos beacon = Layouts.Beacon.BEACON;

        scene.world().showSection(util.select().position(motor), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(beacon), Direction.DOWN);
        scene.idle(20);

        // As in the Pan-Tilt scene, the motor-to-beacon selection makes every setKineticSpeed
        // reach both blocks.
        Selection kinetics = util.select().fromTo(motor, beacon);
        scene.world().setKineticSpeed(kinetics, 8);
        scene.overlay()
            .showText(70)
            .text("Rotating Beacons sweep two opposite beams round")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(beacon, Direction.WEST));
        scene.idle(80);

        scene.world().setKineticSpeed(kinetics, 32);
        // The speed indicator is shown only at the jump to 32, the change this step's text is
        // about.
        scene.effects().rotationSpeedIndicator(motor);
        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .text("The faster the shaft, the faster the sweep")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(motor, Direction.WEST));
        scene.idle(80);

        scene.world().setKineticSpeed(kinetics, 0);
        scene.overlay()
            .showText(80)
            .attachKeyFrame()
            .text("Stopped, the beams hold still and light where they land")
            .placeNearTarget()
            .pointAt(util.vector().topOf(beacon));
        scene.idle(90);

        Vec3 top = util.vector().topOf(beacon);
        scene.overlay().showControls(top, Pointing.DOWN, 40).rightClick().withItem(new ItemStack(Items.RED_DYE));
        scene.idle(7);
        dye(scene, util, beacon, RotatingBeaconBlockEntity.class, DyeColor.RED);
        // Restarting at 16 after dyeing shows the coloured beams sweeping again.
        scene.world().setKineticSpeed(kinetics, 16);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .sharedText("dye")
            .placeNearTarget()
            .pointAt(top);
        scene.idle(70);
        scene.markAsFinished();
    }

    /**
     * Warning light scene: shows one lamp, opens its scroll input, steps through four
     * WarningPattern values and then dyes it. Patterns are set directly on the
     * SignalLampBlockEntity through pattern; edit and LightState are used only for the dye.
     */
    static void warningLight(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("warning_light", "Warning Lights");
        scene.configureBasePlate(0, 0, Layouts.Warning.SIZE);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos lamp = Layouts.Warning.LAMP;
        scene.world().showSection(util.select().position(lamp), Direction.DOWN);
        scene.idle(20);
        // onLamp(lamp, 8, 10, 8) is (0.5, 0.625, 0.5) from the corner: centred on x and z, 10/16
        // up. The same point anchors the first label, the light label and the dye click.
        scene.overlay()
            .showText(70)
            .text("Warning Lights glow amber and give block light")
            .placeNearTarget()
            .pointAt(onLamp(lamp, 8, 10, 8));
        scene.idle(80);

        // The scroll input shows on the west face for 60 ticks, opened ten ticks before the first
        // pattern change.
        scene.overlay().showCenteredScrollInput(lamp, Direction.WEST, 60);
        scene.idle(10);

        pattern(scene, lamp, WarningPattern.BLINK);
        // The 190-tick text lasts exactly through the idles of 70, 60 and 60 ticks. It ends just
        // as STROBE is set and the next text takes over.
        scene.overlay()
            .showText(190)
            .attachKeyFrame()
            .text("Hold right-click on its box to pick a pattern")
            .placeNearTarget()
            .pointAt(onLamp(lamp, 4, 5, 8));
        scene.idle(70);

        pattern(scene, lamp, WarningPattern.PULSE);
        scene.idle(60);
        pattern(scene, lamp, WarningPattern.DOUBLE_FLASH);
        scene.idle(60);
        pattern(scene, lamp, WarningPattern.STROBE);
        scene.overlay()
            .showText(80)
            .text("The lower row runs the same patterns only at night")
            .placeNearTarget()
            .pointAt(onLamp(lamp, 4, 5, 8));
        scene.idle(90);

        scene.overlay()
            .showText(60)
            .text("Its light follows the pattern too")
            .placeNearTarget()
            .pointAt(onLamp(lamp, 8, 10, 8));
        scene.idle(70);

        Vec3 top = onLamp(lamp, 8, 10, 8);
        scene.overlay().showControls(top, Pointing.DOWN, 40).rightClick().withItem(new ItemStack(Items.RED_DYE));
        scene.idle(7);
        // The lamp's block entity is a SignalLampBlockEntity, so that class is passed to edit for
        // the NBT read and write.
        dye(scene, util, lamp, SignalLampBlockEntity.class, DyeColor.RED);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .sharedText("dye")
            .placeNearTarget()
            .pointAt(top);
        scene.idle(70);
        scene.markAsFinished();
    }

    /**
     * Edge light scene: these lamps keep colour and brightness in block state properties, not in
     * NBT. They are changed with modifyBlock on COLOUR and BRIGHTNESS instead of through edit, and
     * each step rewrites every lamp in both rows.
     */
    static void edgeLight(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("edge_light", "Edge Lights");
        scene.configureBasePlate(0, 0, Layouts.Edge.SIZE);
        scene.showBasePlate();
        scene.idle(10);

        scene.world().showSection(util.select().fromTo(Layouts.Edge.STRIP_FROM, Layouts.Edge.STRIP_TO), Direction.DOWN);
        scene.idle(10);

        // Shows each left/right pair together, 5 ticks apart, so the two rows appear in step.
        // RIGHT is indexed by LEFT's length, so RIGHT must have at least as many entries as LEFT.
        for (int i = 0; i < Layouts.Edge.LEFT.length; i++) {
            scene.world().showSection(util.select().position(Layouts.Edge.LEFT[i]), Direction.DOWN);
            scene.world().showSection(util.select().position(Layouts.Edge.RIGHT[i]), Direction.DOWN);
            scene.idle(5);
        }
        scene.idle(10);

        // Index 1, the second lamp, anchors four of the five labels below, and RIGHT[1] anchors
        // the other. So both rows need at least two entries.
        BlockPos left = Layouts.Edge.LEFT[1];
        // onLamp(left, 8, 3, 8) is (0.5, 0.1875, 0.5): centred on x and z, only 3/16 of a block
        // up.
        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .text("Edge Lights mark runways, taxiways and platforms")
            .placeNearTarget()
            .pointAt(onLamp(left, 8, 3, 8));
        scene.idle(80);

        scene.overlay()
            .showText(70)
            .text("Vehicles and players pass over them")
            .placeNearTarget()
            .pointAt(onLamp(Layouts.Edge.RIGHT[1], 8, 3, 8));
        scene.idle(80);

        scene.overlay().showControls(onLamp(left, 8, 3, 8), Pointing.DOWN, 40).rightClick().withItem(new ItemStack(Items.BLUE_DYE));
        scene.idle(7);

        // Every lamp in both rows is recoloured blue. The false argument turns off particle
        // spawning for these block changes.
        for (BlockPos pos : Layouts.Edge.LEFT) {
            scene.world().modifyBlock(pos, s -> s.setValue(EdgeLightBlock.COLOUR, DyeColor.BLUE), false);
        }
        for (BlockPos pos : Layouts.Edge.RIGHT) {
            scene.world().modifyBlock(pos, s -> s.setValue(EdgeLightBlock.COLOUR, DyeColor.BLUE), false);
        }
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .sharedText("dye")
            .placeNearTarget()
            .pointAt(onLamp(left, 8, 3, 8));
        scene.idle(70);

        // Brightness 0 is written to every lamp directly. The shared "redstone" text goes with the
        // change, but nothing in the scene supplies a signal.
        for (BlockPos pos : Layouts.Edge.LEFT) {
            scene.world().modifyBlock(pos, s -> s.setValue(EdgeLightBlock.BRIGHTNESS, 0), false);
        }
        for (BlockPos pos : Layouts.Edge.RIGHT) {
            scene.world().modifyBlock(pos, s -> s.setValue(EdgeLightBlock.BRIGHTNESS, 0), false);
        }
        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .sharedText("redstone")
            .placeNearTarget()
            .pointAt(onLamp(left, 8, 3, 8));
        scene.idle(80);
        scene.markAsFinished();
    }

    /**
     * Turns a point given in sixteenths of a block into a world position measured from the block's
     * lower corner. For example, (8, 10, 8) becomes (0.5, 0.625, 0.5). Values outside 0 to 16 are
     * not clamped and land outside the block.
     */
    private static Vec3 onLamp(BlockPos pos, double x, double y, double z) {
        return Vec3.atLowerCornerOf(pos).add(x / 16, y / 16, z / 16);
    }

    // The item stand-ins are made weightless and moved by hand along computed paths.
    static void flashlight(SceneBuilder builder, SceneBuildingUtil util) {
        // Flashlight scene: every item shown is an ItemEntity made by lying. Each swap first
        // discards every ItemEntity in the scene, so only the newest one is left. The view is
        // scaled up to 1.6 around that single item.
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("flashlight", "Carrying light with the Flashlight");
        scene.configureBasePlate(0, 0, Layouts.Flashlight.SIZE);
        scene.scaleSceneView(1.6f);
        scene.showBasePlate();
        scene.idle(10);

        // spot is the top of the block under ITEM, which is floor level at ITEM. above (+0.7) is
        // where the click icons point down from, and item (+0.25) is where the labels point.
        Vec3 spot = util.vector().topOf(Layouts.Flashlight.ITEM.below());
        Vec3 above = spot.add(0, 0.7, 0);
        Vec3 item = spot.add(0, 0.25, 0);
        ItemStack lamp = LightworksItems.FLASHLIGHT.asStack();
        // The copy gets the lime colour component, so lamp itself stays undyed and can be shown
        // again later as the washed and headlamp item.
        ItemStack lime = lamp.copy();
        lime.set(LightworksComponents.LAMP_COLOUR.get(), DyeColor.LIME);

        lying(scene, spot, lamp);
        scene.idle(15);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .text("The Flashlight is a lamp you carry")
            .placeNearTarget()
            .pointAt(item);
        scene.idle(70);

        scene.overlay().showControls(above, Pointing.DOWN, 60).rightClick().withItem(lamp);
        scene.overlay()
            .showText(70)
            .text("Right-click to switch it on or off, in either hand")
            .placeNearTarget()
            .pointAt(item);
        scene.idle(80);

        // Swap the plain lamp for a lime-dyed one.
        scene.overlay().showControls(above, Pointing.DOWN, 50).withItem(new ItemStack(Items.LIME_DYE));
        scene.idle(10);
        scene.world().modifyEntities(ItemEntity.class, e -> e.discard());
        lying(scene, spot, lime);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .text("Crafted with a dye, its beam takes that colour")
            .placeNearTarget()
            .pointAt(item);
        scene.idle(70);

        // The dyed lamp drops into the cauldron and a plain one is tossed back out.
        BlockPos cauldronPos = Layouts.Flashlight.CAULDRON;
        Vec3 cauldron = util.vector().topOf(cauldronPos);
        scene.world().showSection(util.select().position(cauldronPos), Direction.DOWN);
        scene.idle(15);
        scene.world().modifyEntities(ItemEntity.class, e -> e.discard());
        // The dyed lamp starts 1.5 blocks above the cauldron top with no motion. The fall path
        // below starts from the same point, so the first step does not jump.
        ElementLink<EntityElement> dropped = lying(scene, cauldron.add(0, 1.5, 0), lime);
        scene.overlay()
            .showText(70)
            .text("A water cauldron or a fan through water washes it off")
            .placeNearTarget()
            .pointAt(cauldron);
        // Worked example: starting at rest, with the floor 2.25 below the start, the lamp has
        // dropped about 2.07 after 10 ticks and 2.47 after 11. Tick 11 clamps it to the floor, and
        // with no horizontal speed the loop stops, so fall has 11 entries.
        List<Vec3> fall = flight(cauldron.add(0, 1.5, 0), Vec3.ZERO, cauldron.y - 0.75, 20);
        follow(scene, dropped, fall);
        // Pads the drop to a fixed 20 ticks whatever the path length; with the 11-entry fall that
        // is 9 more ticks.
        scene.idle(20 - fall.size());
        scene.world().modifyEntities(ItemEntity.class, e -> e.discard());
        scene.effects()
            .emitParticles(cauldron, scene.effects().simpleParticleEmitter(ParticleTypes.SPLASH, Vec3.ZERO), 6.0f, 3);

        Vec3 washed = util.vector().topOf(Layouts.Flashlight.WASHED.below());
        Vec3 away = washed.subtract(cauldron);
        Vec3 from = cauldron.add(0, 0.3, 0);
        ElementLink<EntityElement> thrown = lying(scene, from, lamp);
        // The launch is 0.25 up and 0.111 on x and z toward washed. Only the sign of the gap is
        // used, so the sideways speed is the same at any distance, and an axis with zero gap gets
        // no drift. The pad after follow keeps the throw at 60 ticks in total.
        List<Vec3> arc = flight(from, new Vec3(Math.signum(away.x) * 0.111, 0.250, Math.signum(away.z) * 0.111), washed.y, 60);
        follow(scene, thrown, arc);
        scene.idle(60 - arc.size());
        // The cauldron leaves only after the washed lamp has landed.
        scene.world().hideSection(util.select().position(cauldronPos), Direction.UP);

        scene.idle(15);
        scene.world().modifyEntities(ItemEntity.class, e -> e.discard());
        ItemStack goggles = AllItems.GOGGLES.asStack();
        // The goggles, copper helmet and netherite helmet are shown for 27, 27 and 26 ticks: 80
        // ticks in all, the 70-tick text plus its usual 10-tick gap.
        lying(scene, spot, goggles);
        scene.idle(15);
        scene.overlay()
            .showControls(above, Pointing.DOWN, 60)
            .withItem(lamp);
        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .text("Crafted with Engineer's Goggles or a Diving Helmet, it becomes a headlamp")
            .placeNearTarget()
            .pointAt(item);
        scene.idle(27);

        scene.world().modifyEntities(ItemEntity.class, e -> e.discard());
        lying(scene, spot, AllItems.COPPER_DIVING_HELMET.asStack());
        scene.idle(27);

        scene.world().modifyEntities(ItemEntity.class, e -> e.discard());
        lying(scene, spot, AllItems.NETHERITE_DIVING_HELMET.asStack());
        scene.idle(26);

        scene.overlay()
            .showText(60)
            .text("Worn, it lights where you look, hands free")
            .placeNearTarget()
            .pointAt(item);
        scene.idle(70);
        scene.overlay()
            .showText(60)
            .text("Press H to switch the headlamp on or off")
            .placeNearTarget()
            .pointAt(item);
        scene.idle(70);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .text("Craft the headgear alone to take the Flashlight back")
            .placeNearTarget()
            .pointAt(item);
        scene.idle(70);
        scene.markAsFinished();
    }

    /**
     * Creates an ItemEntity with no motion and gravity off, so it stays exactly where it was
     * placed until follow moves it or a discard removes it. The returned link is what follow needs
     * to move this entity.
     */
    private static ElementLink<EntityElement> lying(CreateSceneBuilder scene, Vec3 at, ItemStack stack) {
        return scene.world().createEntity(lvl -> {
            ItemEntity e = new ItemEntity(lvl, at.x, at.y, at.z, stack);
            e.setDeltaMovement(Vec3.ZERO);
            e.setNoGravity(true);
            return e;
        });
    }

    // Moves the stand-in to one point of the path per tick.
    private static void follow(CreateSceneBuilder scene, ElementLink<EntityElement> item, List<Vec3> path) {
        // Each step captures its own point in the lambda and costs one idle tick, so follow takes
        // path.size() ticks. Callers subtract that from their fixed time budgets.
        for (Vec3 at : path) {
            scene.world().modifyEntity(item, e -> {
                e.setPos(at);
                // Zeroing motion on every step keeps the entity's own velocity from adding to the
                // position just set.
                e.setDeltaMovement(Vec3.ZERO);
            });
            scene.idle(1);
        }
    }

    // Steps a dropped item tick by tick: gravity, air drag, then ground friction once it lands.
    private static List<Vec3> flight(Vec3 from, Vec3 motion, double floor, int ticks) {
        // Each tick adds 0.04 of gravity before moving. Once a step reaches the floor, y is
        // clamped, vertical speed is zeroed and grounded stays true, so gravity never applies
        // again. The list holds one position per tick and is empty when ticks is zero or less.
        List<Vec3> path = new ArrayList<>();
        Vec3 at = from;
        Vec3 v = motion;
        boolean grounded = false;

        for (int i = 0; i < ticks; i++) {
            v = grounded ? v : v.add(0, -0.04, 0);
            at = at.add(v);

            if (at.y <= floor) {
                at = new Vec3(at.x, floor, at.z);
                grounded = true;
                v = new Vec3(v.x, 0, v.z);
            }

            // Air drag multiplies every axis by 0.98; on the ground, horizontal speed is
            // multiplied by 0.588 instead. For example, 0.1 drops to about 0.007 after five ground
            // ticks.
            double friction = grounded ? 0.588 : 0.98;
            v = new Vec3(v.x * friction, v.y * 0.98, v.z * friction);
            path.add(at);

            // The early stop needs the item to be grounded and its horizontal speed squared below
            // 1.0e-6, a speed under 0.001. An item falling straight down keeps going until it
            // lands.
            if (grounded && v.horizontalDistanceSqr() < 1.0e-6) {
                break;
            }
        }

        return path;
    }

    /**
     * Sensor scene: the sensor's output is scripted alongside the light rather than computed.
     * Every brightness change is paired with a signal call carrying the matching value. The dye
     * steps show colour matching: the sensor dyed red reads 0 under the undyed light, and 15 again
     * once the light is red.
     */
    static void beamSensor(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("beam_sensor", "Sensing beams");
        scene.configureBasePlate(0, 0, Layouts.Sensor.SIZE);
        scene.scaleSceneView(1.15f);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos light = Layouts.Sensor.LIGHT;
        BlockPos sensor = Layouts.Sensor.SENSOR;
        BlockPos nixie = Layouts.Sensor.NIXIE;
        // Before anything is shown, the light is dark and the sensor and nixie read 0, so the
        // first visible state is off.
        brightness(scene, util, light, 0);
        signal(scene, sensor, nixie, 0);

        scene.world().showSection(util.select().fromTo(Layouts.Sensor.WALL_FROM, Layouts.Sensor.WALL_TO), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(sensor), Direction.WEST);
        scene.world().showSection(util.select().position(nixie), Direction.DOWN);
        scene.idle(20);

        // Label anchors on the sensor's lens and the nixie tube's digits.
        Vec3 lens = util.vector().centerOf(sensor).add(0.25, 0, 0);
        Vec3 digits = util.vector().centerOf(nixie);

        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .text("A Beam Sensor gives a redstone signal")
            .placeNearTarget()
            .pointAt(lens);
        scene.idle(70);

        scene.world().showSection(util.select().position(light), Direction.DOWN);
        scene.idle(15);
        brightness(scene, util, light, 15);
        signal(scene, sensor, nixie, 15);
        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .text("It turns on while a beam lands on its lens")
            .placeNearTarget()
            .pointAt(lens);
        scene.idle(80);

        // Brightness 7 is paired with signal 7, so the nixie shows the weaker reading the text
        // describes.
        brightness(scene, util, light, 7);
        signal(scene, sensor, nixie, 7);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .text("The dimmer the beam, the weaker the signal")
            .placeNearTarget()
            .pointAt(digits);
        scene.idle(70);

        brightness(scene, util, light, 15);
        signal(scene, sensor, nixie, 15);
        scene.idle(20);

        scene.overlay().showControls(lens, Pointing.LEFT, 30).rightClick().withItem(new ItemStack(Items.RED_DYE));
        scene.idle(7);
        dye(scene, util, sensor, BeamSensorBlockEntity.class, DyeColor.RED);
        // The sensor turns red while the light is still undyed, so the signal drops to 0. The
        // idles of 7 and 33 ticks put 40 ticks between the click and the explaining text.
        signal(scene, sensor, nixie, 0);
        scene.idle(33);
        scene.overlay()
            .showText(60)
            .attachKeyFrame()
            .text("Dyed, it senses only beams of that colour")
            .placeNearTarget()
            .pointAt(lens);
        scene.idle(70);

        Vec3 top = util.vector().topOf(light);
        scene.overlay().showControls(top, Pointing.DOWN, 40).rightClick().withItem(new ItemStack(Items.RED_DYE));
        scene.idle(7);
        dye(scene, util, light, DyeColor.RED);
        // After the light turns red its brightness is still 15, so the signal goes back to 15.
        signal(scene, sensor, nixie, 15);
        scene.overlay()
            .showText(60)
            .text("A red beam turns it on again")
            .placeNearTarget()
            .pointAt(lens);
        scene.idle(70);

        scene.overlay()
            .showText(70)
            .attachKeyFrame()
            .text("Moving and carried lights count too, but not lamps or torches")
            .placeNearTarget()
            .pointAt(lens);
        scene.idle(80);
        scene.markAsFinished();
    }

    /**
     * Sets the sensor's POWER block state property, then writes the same strength into the nixie
     * tube and refreshes its strings so the digits change. The nixie is written directly rather
     * than fed by the sensor, so both are updated here together; a flash plays only when the value
     * is above 0.
     */
    private static void signal(CreateSceneBuilder scene, BlockPos sensor, BlockPos nixie, int signal) {
        scene.world().modifyBlock(sensor, s -> s.setValue(BeamSensorBlock.POWER, signal), false);
        scene.world().modifyBlockEntity(nixie, NixieTubeBlockEntity.class, be -> {
            be.updateRedstoneStrength(signal);
            be.updateDisplayedStrings();
        });

        // Flash the redstone indicator whenever the sensor is on.
        if (signal > 0) {
            scene.effects().indicateRedstone(sensor);
        }
    }

    /**
     * Read-modify-write of a block entity's NBT: LightState.of decodes the tag, change alters the
     * state, and write stores it back into the same tag. type must be the class of the block
     * entity at pos. Each call sees the tag as earlier calls left it, so helper effects build up
     * in order.
     */
    private static void edit(
        CreateSceneBuilder scene,
        SceneBuildingUtil util,
        BlockPos pos,
        Class<? extends BlockEntity> type,
        Consumer<LightState> change
    ) {
        scene.world().modifyBlockEntityNBT(util.select().position(pos), type, nbt -> {
            LightState state = LightState.of(nbt);
            change.accept(state);
            state.write(nbt);
        });
    }

    /**
     * The light's facing and the target point go to PonderSchematics.aimAt, and the Aim it returns
     * is stored on the light through edit.
     */
    private static void aim(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos light, Direction facing, Vec3 target) {
        Aim aim = PonderSchematics.aimAt(light, facing, target);

        edit(scene, util, light, DirectionalLightBlockEntity.class, state -> state.setAim(aim));
    }

    /**
     * Writes signal s and brightness 15 - s together, so 0 gives 15, 4 gives 11 and 15 gives 0. A
     * value outside 0 to 15 gives a brightness outside that range.
     */
    private static void power(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos light, int signal) {
        edit(scene, util, light, DirectionalLightBlockEntity.class, state -> {
            state.setSignal(signal);
            state.setBrightness(15 - signal);
        });
    }

    /**
     * Changes only brightness; the stored signal stays as it was, which is how the headlight and
     * sensor scenes dim a lamp without touching redstone.
     */
    private static void brightness(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos light, int brightness) {
        edit(scene, util, light, DirectionalLightBlockEntity.class, state -> state.setBrightness(brightness));
    }

    /**
     * Shorthand for directional lights; other light types call the overload that takes their block
     * entity class.
     */
    private static void dye(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos light, DyeColor colour) {
        dye(scene, util, light, DirectionalLightBlockEntity.class, colour);
    }

    private static void dye(
        CreateSceneBuilder scene,
        SceneBuildingUtil util,
        BlockPos light,
        Class<? extends BlockEntity> type,
        DyeColor colour
    ) {
        edit(scene, util, light, type, state -> state.setColour(colour));
    }

    /**
     * Writes the same value into the lever's State and the head's Signal, with an indicator flash
     * on the lever. The head is set directly, so it tilts even though nothing carries the lever's
     * output to it.
     */
    private static void tilt(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos head, BlockPos lever, int signal) {
        scene.world().modifyBlockEntityNBT(util.select().position(lever), AnalogLeverBlockEntity.class, nbt -> nbt.putInt("State", signal));
        scene.effects().indicateRedstone(lever);
        scene.world().modifyBlockEntityNBT(util.select().position(head), PanTiltHeadBlockEntity.class, nbt -> nbt.putInt("Signal", signal));
    }

    /**
     * Sets the pattern on the lamp's SignalLampBlockEntity at once, with no animation or delay of
     * its own.
     */
    private static void pattern(CreateSceneBuilder scene, BlockPos lamp, WarningPattern pattern) {
        scene.world().modifyBlockEntity(lamp, SignalLampBlockEntity.class, be -> be.setPattern(pattern));
    }

    /**
     * Calls showBrake on the block entity at tail, so that block has to hold a
     * SignalLampBlockEntity.
     */
    private static void brake(CreateSceneBuilder scene, BlockPos tail) {
        scene.world().modifyBlockEntity(tail, SignalLampBlockEntity.class, SignalLampBlockEntity::showBrake);
    }
}
