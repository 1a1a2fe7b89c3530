/*
 * Drives a Minecraft server world and its client copy from text commands and collects each
 * command's printed lines. main feeds each script or standard-input line to run, which clears the
 * output buffer, dispatches through command and, once a world exists, pushes server changes to the
 * client and reports new sounds and messages. Commands in BEFORE_START must come before start, and
 * every other command except start must come after it; start fills the shared fields mc, server,
 * level, player, clientLevel and localPlayer. tick advances the server, runs an optional step,
 * broadcasts changes and then ticks the client, and the contraption and vehicle commands move
 * things through it.
 */
package com.torlanex.lightworks.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.redstone.analogLever.AnalogLeverBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsInputHandler;
import dev.lambdaurora.lambdynlights.LambDynLights;
import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;
import mezz.jei.library.startup.JeiStarter;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import toni.sodiumdynamiclights.DynamicLightsMode;
import toni.sodiumdynamiclights.SodiumDynamicLights;

/**
 * The host's part, and no more: loads the mods on the stand-in loader, makes a server world with
 * its client copy and one player, and runs host commands, one a line, printing what each gives.
 * Run with a script file as the argument (or commands on standard input); the run folder is the
 * {@code lightworks.run} system property, or a new temporary folder.
 */
public final class HostExample {
    /**
     * Mod id used to look up its config, its registered blocks, its data generation and its config
     * screen, and to filter ponder tags and creative tabs by namespace.
     */
    private static final String MOD = "lightworks";
    /**
     * Commands that set up the game before the world exists; command rejects them once level is
     * set.
     */
    private static final List<String> BEFORE_START = List.of("mod", "datapack", "shaders", "sdlmode");
    /**
     * Every accepted command name; command rejects any other name before the switch, so a new case
     * must also be added here or it reports "unknown command".
     */
    private static final List<String> COMMANDS = List.of("mod", "datapack", "shaders", "sdlmode", "config", "start", "set",
            "place", "use", "attack", "useitem", "board", "power", "speed", "hold", "give", "wear", "player", "camera", "creative",
            "sneak", "debug", "time", "key", "tick", "frame", "show", "lights", "craft", "tooltip", "contraption", "drive",
            "setdown", "vehicle", "rejoin", "datagen", "ponder", "jei", "tab", "configscreen");

    /**
     * Lines said during the current run call; cleared at its start and joined with newlines as its
     * result.
     */
    private final List<String> out = new ArrayList<>();
    private Minecraft mc;
    private MinecraftServer server;
    private ServerLevel level;
    private ClientLevel clientLevel;
    private ServerPlayer player;
    private LocalPlayer localPlayer;
    /**
     * Server-side entity of the moving contraption; shown is its client-side twin. Both are set in
     * contraption and cleared in setdown, and a non-null moving blocks a second contraption and
     * rejoin.
     */
    private ControlledContraptionEntity moving;
    private ControlledContraptionEntity shown;
    /**
     * Counts of sounds and messages already reported, so news prints only the ones added since the
     * previous command.
     */
    private int sounds;
    private int messages;
    private int clientMessages;

    /** A host whose game folder (configs, Iris settings) is runDir. */
    public HostExample(Path runDir) {
        // Sets a static field, so the game folder is shared by every host in the process and the
        // last one constructed wins.
        FMLPaths.gameDir = runDir;
    }

    public static void main(String[] args) throws IOException {
        String run = System.getProperty("lightworks.run");
        // Uses the lightworks.run property as the run folder when set, otherwise a fresh temporary
        // folder.
        HostExample host = new HostExample(run != null ? Path.of(run) : Files.createTempDirectory("lightworks-run"));
        // With an argument the script file is read; without one, commands come from standard input
        // as UTF-8.
        BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines and lines starting with # are skipped without being echoed.
            if (!line.isBlank() && !line.strip().startsWith("#")) {
                System.out.println("> " + line.strip());
                String said = host.run(line);
                // A command that said nothing prints nothing, not even an empty line.
                if (!said.isEmpty()) System.out.println(said);
            }
        }
    }

    /** Runs one command line and gives what it printed; bad input gives one line saying what is wrong. */
    public String run(String line) {
        out.clear();
        // a[0] is the command name and the rest are its arguments; an empty line gives a[0] equal
        // to "" and so an unknown command.
        String[] a = line.strip().split("\\s+");
        try {
            command(a);
            // Before start there is no level or local player, so changes are broadcast and news is
            // gathered only after start.
            if (level != null) {
                level.broadcastChanges();
                news();
            }
        } catch (NumberFormatException e) {
            // NumberFormatException is an IllegalArgumentException, so it must be caught first to
            // get this wording; the prefix of the parse message is dropped, leaving the bad text.
            say("bad number: " + e.getMessage().replaceFirst("^For input string: ", ""));
        } catch (IllegalArgumentException | IllegalStateException | ArrayIndexOutOfBoundsException e) {
            // Reading past the end of the argument array means too few arguments, so "place 0 1"
            // reports "missing arguments for place"; other exception types are not caught here.
            say(e instanceof ArrayIndexOutOfBoundsException ? "missing arguments for " + a[0] : e.getMessage());
        }
        return String.join("\n", out);
    }

    private void command(String[] a) {
        if (!COMMANDS.contains(a[0])) throw new IllegalArgumentException("unknown command " + a[0]);
        // start is allowed before the world exists even though it is not in BEFORE_START; start
        // itself rejects a second call.
        if (level == null && !BEFORE_START.contains(a[0]) && !a[0].equals("start")) throw new IllegalStateException(a[0] + " needs start first");
        if (level != null && BEFORE_START.contains(a[0])) throw new IllegalStateException(a[0] + " goes before start");
        switch (a[0]) {
            // The version defaults to 1.0.0 when none is given.
            case "mod" -> say("outside mod " + ModList.get().addOutsideMod(a[1], a.length > 2 ? a[2] : "1.0.0").getModId());
            case "datapack" -> {
                TagLoader.addPack(Path.of(a[1]));
                say("data pack " + a[1]);
            }
            case "shaders" -> {
                // on or off turns the shader pack on or off; the pack name defaults to "pack".
                IrisApi.getInstance().setShaderPack(on(a[1]), a.length > 2 ? a[2] : "pack");
                say("shader pack in use: " + IrisApi.getInstance().isShaderPackInUse());
            }
            case "sdlmode" -> {
                // The mode name is upper-cased for valueOf, so an unknown mode throws
                // IllegalArgumentException and is reported by run.
                SodiumDynamicLights.get().config.setDynamicLightsMode(DynamicLightsMode.valueOf(a[1].toUpperCase()));
                say("Sodium Dynamic Lights mode " + SodiumDynamicLights.get().config.getDynamicLightsMode());
            }
            case "config" -> {
                // The config type is also upper-cased, so "config server key value" selects
                // ModConfig.Type.SERVER.
                ModConfig config = ModLoader.config(MOD, ModConfig.Type.valueOf(a[1].toUpperCase()));
                config.setValue(a[2], a[3]);
                say(a[1] + " " + a[2] + " = " + a[3]);
            }
            case "start" -> start(a.length > 1 ? a[1] : "overworld");
            case "set" -> {
                // Arguments are x y z then a state such as id[prop=value]; the state is read back
                // so the reply shows what the world actually holds.
                level.setBlock(pos(a, 1), state(a[4]), Block.UPDATE_ALL);
                say("set " + level.getBlockState(pos(a, 1)));
            }
            case "place" -> {
                BlockHitResult hit = hit(a);
                // Works out where a placed block lands, which is the clicked block or its
                // neighbour across the face, only to report it; useItemOn below does the placing.
                BlockPos at = new BlockPlaceContext(new UseOnContext(player, InteractionHand.MAIN_HAND, hit)).getClickedPos();
                say("place: " + player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND, hit)
                        + ", " + level.getBlockState(at) + " at " + at);
            }
            case "use" -> say("use: " + player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND, hit(a))
                    + ", holds " + player.getMainHandItem());
            case "attack" -> {
                BlockHitResult hit = hit(a);
                player.gameMode.handleBlockBreakAction(player, hit.getBlockPos(), hit.getDirection());
                say("attack, holds " + player.getMainHandItem());
            }
            case "useitem" -> {
                InteractionHand hand = hand(a, 1);
                // The item is used on the client first and then on the server, so both sides see
                // the use.
                localPlayer.getItemInHand(hand).use(clientLevel, localPlayer, hand);
                say("useitem: " + player.gameMode.useItem(player, level, player.getItemInHand(hand), hand)
                        + ", holds " + player.getItemInHand(hand));
            }
            // Arguments are x y z face for the hit, then the board row in a[5] and the value in
            // a[6].
            case "board" -> say(ValueSettingsInputHandler.pick(player, hit(a), Integer.parseInt(a[5]), Integer.parseInt(a[6]))
                    ? "board: row " + a[5] + " value " + a[6] : "no value board there");
            case "power" -> power(pos(a, 1), Integer.parseInt(a[4]));
            case "speed" -> {
                // A missing or non-kinetic block entity is reported as a bad argument instead of
                // failing the cast.
                if (!(level.getBlockEntity(pos(a, 1)) instanceof KineticBlockEntity kinetic)) {
                    throw new IllegalArgumentException("no kinetic block entity at " + pos(a, 1));
                }
                kinetic.setSpeed(Float.parseFloat(a[4]));
                say("speed " + kinetic.getSpeed());
            }
            case "hold" -> {
                // The hand comes from a[3], so choosing the off hand needs an explicit count, as
                // in "hold id 1 off".
                InteractionHand hand = hand(a, 3);
                player.setItemInHand(hand, new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                say("holds " + player.getItemInHand(hand));
            }
            case "give" -> {
                player.getInventory().add(new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                // Lists only the non-empty inventory stacks.
                say("inventory " + player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).toList());
            }
            case "wear" -> {
                // the held stack of that item goes on the head (a crafted headlamp), otherwise a new one
                boolean held = player.getMainHandItem().is(item(a[1]));
                player.setItemSlot(EquipmentSlot.HEAD, held ? player.getMainHandItem() : new ItemStack(item(a[1])));
                // Empties the hand after the held stack moves to the head, so the same stack does
                // not stay in two places.
                if (held) player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                say("wears " + player.getItemBySlot(EquipmentSlot.HEAD));
            }
            case "player" -> {
                // Arguments are x y z yaw pitch.
                player.moveTo(num(a[1]), num(a[2]), num(a[3]), (float) num(a[4]), (float) num(a[5]));
                say("player at " + player.position() + " facing " + player.getDirection());
            }
            case "camera" -> {
                if (!a[1].equals("first") && !a[1].equals("third")) throw new IllegalArgumentException("expected first or third: " + a[1]);
                mc.options.setCameraType(a[1].equals("first") ? CameraType.FIRST_PERSON : CameraType.THIRD_PERSON_BACK);
                say("camera " + mc.options.getCameraType());
            }
            case "creative" -> player.getAbilities().instabuild = on(a[1]);
            case "sneak" -> player.setShiftKeyDown(on(a[1]));
            case "debug" -> {
                // Toggles only when the overlay differs from the asked state, so "debug on" twice
                // leaves it on.
                if (mc.getDebugOverlay().showDebugScreen() != on(a[1])) mc.getDebugOverlay().toggleOverlay();
            }
            case "time" -> level.setDayTime(Long.parseLong(a[1]));
            case "key" -> {
                // Finds the key mapping by its name, for example a translation key, and reports a
                // bad argument when none matches.
                KeyMapping key = Arrays.stream(mc.options.keyMappings).filter(m -> m.getName().equals(a[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key mapping " + a[1]));
                KeyMapping.click(key.getKey());
                // The client tick right after the click is what lets the press be handled.
                mc.tick();
                say("pressed " + a[1]);
            }
            case "tick" -> {
                // Defaults to one tick.
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) tick(null);
                say("ticked " + n + ", game time " + level.getGameTime());
                // Reports the contraption's anchor and its yaw at partial tick 1 after the last
                // tick.
                if (moving != null) say("contraption at " + moving.getAnchorVec() + ", turned " + moving.getYaw(1) + "°");
            }
            case "frame" -> frame(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "show" -> show(pos(a, 1));
            case "lights" -> {
                lights(level);
                lights(clientLevel);
            }
            // Everything after the command name becomes the crafting slots, in row order.
            case "craft" -> craft(Arrays.copyOfRange(a, 1, a.length));
            case "tooltip" -> localPlayer.getMainHandItem().getTooltipLines(Item.TooltipContext.of(clientLevel), localPlayer,
                    TooltipFlag.NORMAL).forEach(c -> say(c.getString()));
            case "contraption" -> contraption(a);
            case "drive" -> {
                if (moving == null) throw new IllegalStateException("no contraption moving");
                drive(a, 1);
            }
            case "setdown" -> {
                if (moving == null) throw new IllegalStateException("no contraption moving");
                moving.disassemble();
                // Both twins are set down so the server and client worlds stay in step, and both
                // fields are then cleared so a new contraption may start.
                shown.disassemble();
                say("set down at " + moving.getAnchorVec());
                moving = shown = null;
            }
            case "vehicle" -> vehicle(a);
            case "rejoin" -> {
                // join replaces the client level, and the client twin lives in the old one, so
                // rejoining is refused while a contraption moves.
                if (moving != null) throw new IllegalStateException("set the contraption down first");
                mc.disconnect();
                join();
                say("left the world and joined it again");
            }
            case "datagen" -> datagen(Path.of(a[1]));
            case "ponder" -> ponder(a.length > 1 ? a[1] : null);
            case "jei" -> JeiStarter.start().recipes().forEach((type, list) -> list.forEach(r -> say(type.uid() + ": " + r)));
            case "tab" -> tab();
            case "configscreen" -> {
                ModContainer container = ModList.get().getModContainerById(MOD).orElseThrow();
                IConfigScreenFactory factory = container.getExtensionPoint(IConfigScreenFactory.class).orElseThrow();
                ((ConfigurationScreen) factory.createScreen(container, null)).entries().forEach(this::say);
            }
            // Reached only if a name in COMMANDS has no case here.
            default -> throw new IllegalStateException();
        }
    }

    /** Loads the mods as NeoForge would on a client, then makes the world, its client copy and the player. */
    private void start(String dimension) {
        if (level != null) throw new IllegalStateException("already started");
        // Only the overworld and the end are accepted; the name is the dimension path without a
        // namespace.
        if (!dimension.equals("overworld") && !dimension.equals("the_end")) throw new IllegalArgumentException("unknown dimension " + dimension);
        mc = Minecraft.getInstance();
        // Mods load for the client side before the server exists; server configs load only after
        // the server is made.
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        ModLoader.loadConfigs(ModConfig.Type.SERVER);
        level = server.getLevel(dimension.equals("the_end") ? Level.END : Level.OVERWORLD);
        // The player is added to the level before join, because join links the server player to
        // the new local player.
        player = new ServerPlayer(level);
        level.addNewPlayer(player);
        join();
        // Packets sent to the connected player go to this player from now on.
        PacketDistributor.connectedPlayer = player;
        if (ModList.get().isLoaded("lambdynlights_runtime")) say("LambDynamicLights initializers: " + LambDynLights.get().initialize());
        if (ModList.get().isLoaded("sodiumdynamiclights")) say("Sodium Dynamic Lights mode " + SodiumDynamicLights.get().config.getDynamicLightsMode());
        // Lists every loaded mod with its version.
        ModList.get().getMods().forEach(m -> say("mod " + m.getModId() + " " + m.getModInfo().getVersion()));
        say("in " + level.dimension().location());
    }

    /** The client joins the world with a new client level and player, then the server sends it the level. */
    private void join() {
        // Each call makes a new client level and local player, so client state from before is
        // dropped.
        clientLevel = new ClientLevel(level.dimension());
        localPlayer = new LocalPlayer(clientLevel);
        mc.joinWorld(clientLevel, localPlayer);
        player.client = localPlayer;
        // The new local player has no messages yet, so the count already reported restarts at
        // zero.
        clientMessages = 0;
        // Linking the server level to the client level comes last, once the client is ready to
        // receive.
        level.setClient(clientLevel);
    }

    /** One game tick: the server, a moving thing's step, what the network sends, then the client. */
    private void tick(Runnable step) {
        // The supplier always answers true, letting the server finish its whole tick.
        server.tickServer(() -> true);
        // The step runs after the server tick and before the broadcast, so a pose set by vehicle
        // reaches the client in the same tick.
        if (step != null) step.run();
        level.broadcastChanges();
        mc.tick();
    }

    /** Sounds played and messages shown since the last command. */
    private void news() {
        // Skips the sounds already reported and then records the new total, so each sound is
        // printed once.
        level.playedSounds.stream().skip(sounds).forEach(s -> say("sound " + s));
        sounds = level.playedSounds.size();
        player.messages().stream().skip(messages).forEach(m -> say("message " + m.getString()));
        messages = player.messages().size();
        localPlayer.messages().stream().skip(clientMessages).forEach(m -> say("client message " + m.getString()));
        clientMessages = localPlayer.messages().size();
    }

    private void power(BlockPos pos, int signal) {
        // Places an analog lever at pos if no lever block entity is there, so power works on any
        // position.
        if (!(level.getBlockEntity(pos) instanceof AnalogLeverBlockEntity)) level.setBlock(pos, state("create:analog_lever"), Block.UPDATE_ALL);
        AnalogLeverBlockEntity lever = (AnalogLeverBlockEntity) level.getBlockEntity(pos);
        while (lever.getState() != Math.max(0, Math.min(15, signal))) lever.changeState(lever.getState() > signal);
        say("analog lever at " + pos + " gives " + lever.getState());
    }

    private void frame(int n) {
        Minecraft.Frame frame = null;
        for (int i = 1; i <= n; i++) {
            // Partial ticks run from 1/n up to 1, so with n = 4 they are 0.25, 0.5, 0.75 and 1;
            // only the last frame's lines are reported.
            frame = mc.renderFrame((float) i / n);
        }
        say(n + " frame" + (n == 1 ? "" : "s") + "; the last drew:");
        frame.lines().forEach(this::say);
    }

    private void show(BlockPos pos) {
        say("server " + level.getBlockState(pos) + ", client " + clientLevel.getBlockState(pos));
        int out = 0;
        // The outgoing signal is the strongest one over all six directions.
        for (Direction d : Direction.values()) out = Math.max(out, level.getSignal(pos, d));
        say("block light " + level.getBrightness(LightLayer.BLOCK, pos) + " (client " + clientLevel.getBrightness(LightLayer.BLOCK, pos)
                + "), sky light " + level.getBrightness(LightLayer.SKY, pos) + ", signal out " + out + ", signal in " + level.getBestNeighborSignal(pos));
        if (ModList.get().isLoaded("lambdynlights_runtime")) say("LambDynamicLights light " + LambDynLights.get().lightAt(pos));
        if (ModList.get().isLoaded("sodiumdynamiclights")) say("Sodium Dynamic Lights light " + SodiumDynamicLights.get().getLightLevel(pos));
        BlockState state = clientLevel.getBlockState(pos);
        // Tint index 0 is shown as eight hex digits with alpha.
        if (mc.getBlockColors().isTinted(state.getBlock())) say(String.format("tint #%08X", mc.getBlockColors().getColor(state, clientLevel, pos, 0)));
        if (clientLevel.getBlockEntity(pos) instanceof IHaveGoggleInformation goggles) {
            List<Component> lines = new ArrayList<>();
            // Goggle lines depend on whether the local player is sneaking, so "sneak on" changes
            // what is shown.
            goggles.addToGoggleTooltip(lines, localPlayer.isShiftKeyDown());
            lines.forEach(c -> say("goggles: " + c.getString()));
        }
    }

    private void lights(Level on) {
        // Looks up the mod's beam_light block and its "level" property by name.
        Block beamLight = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(MOD, "beam_light"));
        Property<?> lightLevel = beamLight.getStateDefinition().getProperty("level");
        int count = 0;
        // Scans every stored state on this side of the world; keys are packed block positions,
        // unpacked with BlockPos.of.
        for (Map.Entry<Long, BlockState> e : on.storedStates().entrySet()) {
            if (e.getValue().is(beamLight)) {
                say((on.isClientSide ? "client " : "server ") + BlockPos.of(e.getKey()) + " LEVEL=" + e.getValue().getValue(lightLevel));
                count++;
            }
        }
        say((on.isClientSide ? "client: " : "server: ") + count + " beam lights");
    }

    private void craft(String[] slots) {
        List<ItemStack> grid = new ArrayList<>();
        // a slot naming the held item takes one of the held stack (a dyed flashlight, a fitted headlamp)
        ItemStack held = player.getMainHandItem();
        // Fills nine slots in row order: a missing slot or "-" is empty, so "craft a - b" fills
        // slots 0 and 2; a slot naming the held item takes a one-item copy of it, otherwise a new
        // stack of one.
        for (int i = 0; i < 9; i++) grid.add(i >= slots.length || slots[i].equals("-") ? ItemStack.EMPTY
                : held.is(item(slots[i])) ? held.copyWithCount(1) : new ItemStack(item(slots[i])));
        CraftingInput input = CraftingInput.of(3, 3, grid);
        server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level).ifPresentOrElse(holder -> {
            // The result replaces the main-hand stack outright, and the held stack is not counted
            // down.
            ItemStack result = holder.value().assemble(input, level.registryAccess());
            player.setItemInHand(InteractionHand.MAIN_HAND, result);
            say("result " + result + " (" + holder.id() + "), now in hand");
            List<ItemStack> left = holder.value().getRemainingItems(input);
            for (int i = 0; i < 9; i++) {
                // Every grid stack holds a single item, so its count-minus-one copy is empty and
                // only recipe remainders are reported as staying.
                ItemStack stays = left.get(i).isEmpty() ? grid.get(i).copyWithCount(grid.get(i).getCount() - 1) : left.get(i);
                if (!stays.isEmpty()) say("stays in slot " + i + ": " + stays);
            }
        }, () -> say("no recipe"));
    }

    /** Lifts a region as a contraption that moves and turns about y over the next ticks that {@code tick} runs. */
    private void contraption(String[] a) {
        if (moving != null) throw new IllegalStateException("a contraption is moving; set it down first");
        Contraption contraption = new Contraption();
        // The region runs from a[1..3] to a[4..6], and an empty region is reported as a bad
        // argument.
        if (!contraption.assemble(level, pos(a, 1), pos(a, 4))) throw new IllegalArgumentException("nothing to move there");
        // The client copy is taken before the blocks are removed from the world.
        Contraption copy = contraption.copy();
        contraption.removeBlocksFromWorld(level);
        moving = new ControlledContraptionEntity(level, contraption);
        shown = new ControlledContraptionEntity(clientLevel, copy);
        level.addEntity(moving);
        clientLevel.addEntity(shown);
        say("contraption of " + contraption.getBlocks().size() + " blocks");
        // The first leg's arguments start at a[7].
        drive(a, 7);
    }

    /** The contraption's next leg: dx dy dz over that many ticks [and degrees], from a[at]. */
    private void drive(String[] a, int at) {
        // Spreads the leg evenly over the ticks: "drive 4 0 0 8 90" moves 0.5 blocks and turns
        // 11.25 degrees each tick for 8 ticks; without a degrees argument it does not turn.
        int ticks = Integer.parseInt(a[at + 3]);
        Vec3 motion = new Vec3(num(a[at]), num(a[at + 1]), num(a[at + 2])).scale(1.0 / ticks);
        float degrees = a.length > at + 4 ? (float) num(a[at + 4]) / ticks : 0;
        // The same motion goes to both twins so the server and client contraptions stay aligned.
        moving.drive(motion, degrees, ticks);
        shown.drive(motion, degrees, ticks);
        say("moving " + motion + " and turning " + degrees + "° a tick, for " + ticks + " ticks");
    }

    /** Moves a region as a Sable sub-level over the ticks, then stops it. */
    private void vehicle(String[] a) {
        BlockPos min = pos(a, 1), max = pos(a, 4);
        // Arguments are the two corners in a[1..6], the offset dx dy dz in a[7..9] and the tick
        // count in a[10].
        int ticks = Integer.parseInt(a[10]);
        // Centre of the block span: corners 0 0 0 and 1 0 1 give 1, 0.5, 1, because each max block
        // reaches one past its coordinate.
        Vector3d centre = new Vector3d(min.getX() + max.getX() + 1, min.getY() + max.getY() + 1, min.getZ() + max.getZ() + 1).mul(0.5);
        Vector3d d = new Vector3d(num(a[7]), num(a[8]), num(a[9]));
        // One sub-level for the server world and one for the client world, both starting at the
        // unmoved pose; setPose keeps them on the same pose.
        SubLevel[] sides = {new SubLevel(level, min, max, pose(centre, d, 0)), new SubLevel(clientLevel, min, max, pose(centre, d, 0))};
        Consumer<Pose3d> setPose = p -> Arrays.stream(sides).forEach(s -> s.setPose(p));
        Arrays.stream(sides).forEach(SableCompanion.INSTANCE::add);
        for (int i = 1; i <= ticks; i++) {
            // Tick i sets the pose a fraction i/ticks along the offset, so the last tick reaches
            // the full offset.
            Pose3d p = pose(centre, d, (double) i / ticks);
            tick(() -> setPose.accept(p));
        }
        // Reports where the centre renders at partial tick 1, then the non-air blocks still found
        // at the region's own coordinates and the beam lights on both sides.
        say("while moving, to " + sides[0].renderPose(1).transformPosition(new Vec3(centre.x, centre.y, centre.z)) + ":");
        BlockPos.betweenClosed(min, max).forEach(p -> {
            if (!level.getBlockState(p).isAir()) say("  " + level.getBlockState(p) + " at " + p);
        });
        lights(level);
        lights(clientLevel);
        // Sets the final full-offset pose again after the reports.
        setPose.accept(pose(centre, d, 1));
    }

    private static Pose3d pose(Vector3d centre, Vector3d d, double part) {
        // Position is the centre plus the offset scaled by part, with no rotation, unit scale, and
        // the centre as the pivot.
        return new Pose3d(new Vector3d(d).mul(part).add(centre), new Quaterniond(), new Vector3d(1), centre);
    }

    private void datagen(Path dir) {
        // Runs the mod's data generation into dir, then counts the regular files the folder holds.
        say("datagen: " + ModLoader.runDataGen(MOD, dir));
        try (var files = Files.walk(dir)) {
            say(files.filter(Files::isRegularFile).count() + " files in " + dir);
        } catch (IOException e) {
            // Wraps the I/O error so run reports it as a message instead of letting it escape.
            throw new IllegalStateException(e);
        }
    }

    /** The scenes whose id holds the filter (all, when it is null), then the tags with any of the mod's components. */
    private void ponder(String filter) {
        for (PonderScene scene : PonderIndex.compile(null)) {
            // The filter matches anywhere in the scene id's text.
            if (filter != null && !scene.getId().toString().contains(filter)) continue;
            say("scene " + scene.getId() + ": " + scene.getTitle() + ", " + scene.length() + " ticks");
            // Plays each scene, reporting every line it gives.
            scene.play().forEach(this::say);
        }
        // Only tags that list at least one component in the mod's namespace are reported.
        PonderIndex.tags().values().stream().filter(tag -> tag.components.stream().anyMatch(c -> c.getNamespace().equals(MOD)))
                .forEach(tag -> say("tag " + tag.id + (tag.registered ? ", registered" : "") + (tag.inIndex ? ", in the index" : "")
                        + ": " + tag.components));
    }

    private void tab() {
        BuiltInRegistries.CREATIVE_MODE_TAB.stream().filter(t -> BuiltInRegistries.CREATIVE_MODE_TAB.getKey(t).getNamespace().equals(MOD))
                .forEach(tab -> {
                    // Contents are built before the icon and items are read, for the
                    // enabled-features flag true.
                    tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
                    say("tab " + tab.getDisplayName().getString() + ", icon " + tab.getIconItem() + ", after " + tab.getTabsBefore());
                    tab.getDisplayItems().forEach(stack -> say("  " + stack));
                });
    }

    // ---- parsing

    private void say(String line) {
        out.add(line);
    }

    private static boolean on(String word) {
        // Only the words on and off are accepted; anything else is reported as a bad argument.
        if (!word.equals("on") && !word.equals("off")) throw new IllegalArgumentException("expected on or off: " + word);
        return word.equals("on");
    }

    private static InteractionHand hand(String[] a, int at) {
        // Main hand unless the argument at that index is exactly "off", including when it is
        // missing.
        return a.length > at && a[at].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }

    private static BlockPos pos(String[] a, int at) {
        // Reads three integer coordinates starting at index at.
        return new BlockPos(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
    }

    /** The hit on the middle of a face of a block, or on the point given with fractions (0 1.25 0: a quarter up). */
    private static BlockHitResult hit(String[] a) {
        // Floors the given numbers, so "0 1.25 0" names block 0 1 0.
        BlockPos pos = BlockPos.containing(num(a[1]), num(a[2]), num(a[3]));
        Direction face = Direction.byName(a[4]);
        if (face == null) throw new IllegalArgumentException("unknown face " + a[4]);
        // Block centre plus half the face normal is the middle of that face.
        Vec3 middle = Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5));
        double[] at = new double[3];
        for (Direction.Axis axis : Direction.Axis.values()) {
            String given = a[1 + axis.ordinal()];
            // The face's own axis always uses the face middle; another axis uses the given number
            // only when written with a dot. For "0 1.25 0 east" x is 1.0 on the face, y is 1.25
            // and z is 0.5.
            at[axis.ordinal()] = axis == face.getAxis() || !given.contains(".") ? middle.get(axis) : num(given);
        }
        return new BlockHitResult(new Vec3(at[0], at[1], at[2]), face, pos, false);
    }

    private static Item item(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        // Checked first, so an unknown id is reported instead of looked up.
        if (!BuiltInRegistries.ITEM.containsKey(location)) throw new IllegalArgumentException("unknown item id " + id);
        return BuiltInRegistries.ITEM.get(location);
    }

    /** A block state from "id[prop=value,...]". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(String text) {
        String id = text.contains("[") ? text.substring(0, text.indexOf('[')) : text;
        ResourceLocation location = ResourceLocation.parse(id);
        if (!BuiltInRegistries.BLOCK.containsKey(location)) throw new IllegalArgumentException("unknown block id " + id);
        Block block = BuiltInRegistries.BLOCK.get(location);
        BlockState state = block.defaultBlockState();
        if (text.contains("[")) {
            // The text between the brackets, with the last character dropped as the closing
            // bracket, is split into prop=value pairs; each is applied in turn to the default
            // state.
            for (String pair : text.substring(text.indexOf('[') + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                Property property = block.getStateDefinition().getProperty(kv[0]);
                // An unknown property name or a value the property cannot parse is reported with
                // the block id or the pair.
                if (property == null) throw new IllegalArgumentException("no property " + kv[0] + " on " + id);
                Optional<?> value = property.getValue(kv[1]);
                if (value.isEmpty()) throw new IllegalArgumentException("bad value " + pair);
                state = state.setValue(property, (Comparable) value.get());
            }
        }
        return state;
    }
}
