// Stand-in for Minecraft's Minecraft client class (net.minecraft.client), for building and running Lightworks without the game.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.ItemDecoratorHandler;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The client: its level and player, options, camera, timer, models, buffers and render target.
 * The host drives it with {@link #tick} (a client tick) and {@link #renderFrame} (one frame, whose
 * draws are recorded and handed back; no window exists).
 */
public class Minecraft {
    private static final float FOV = 70.0F;
    private static final double BLOCK_REACH = 4.5;
    private static final int VIEW_DISTANCE = 64;
    private static Minecraft instance;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public HitResult hitResult;
    @Nullable
    public Screen screen;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer(this);
    public final Font font = new Font();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final ModelManager modelManager = new ModelManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private float partialTick;
    private final DeltaTracker timer = runsNormally -> partialTick;

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Whether translucency is drawn through the shader-transparency targets ("Fabulous!" graphics). */
    public static boolean useShaderTransparency() {
        return getInstance().options.fabulousGraphics;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    // ---- joining and leaving

    /** Enters a world: the client level (kept up to date by its server level) and the player in it. */
    public void joinWorld(ClientLevel level, LocalPlayer player) {
        this.level = level;
        this.player = player;
        level.addEntity(player);
    }

    /** Leaves the world, telling the mods first. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        level = null;
        player = null;
        hitResult = null;
    }

    // ---- ticks

    /** One client tick: {@link ClientTickEvent.Pre}, what the player looks at, the entities and the level, {@link ClientTickEvent.Post}. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) {
            pick(1.0F);
            level.tickEntities();
            level.tick(() -> true);
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The block the player's view meets within reach (a miss when none). */
    private void pick(float partialTick) {
        if (player == null) {
            hitResult = null;
            return;
        }
        Vec3 eye = player.getEyePosition(partialTick);
        Vec3 to = eye.add(player.getViewVector(partialTick).scale(BLOCK_REACH));
        hitResult = level.clip(new ClipContext(eye, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    // ---- frames

    /**
     * Draws one frame at the given partial tick: {@link RenderFrameEvent.Pre}, the level through the
     * camera (players with their layers, block entity renderers, the render stage events), the
     * first-person hands, the hotbar's item decorations and, with the F3 screen on, its text;
     * then {@link RenderFrameEvent.Post}. Everything drawn is recorded in the returned frame.
     */
    public Frame renderFrame(float partialTick) {
        this.partialTick = partialTick;
        BufferUploader.clear();
        Frame frame = new Frame();
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(timer));
        if (level != null && player != null) {
            pick(partialTick);
            Camera camera = gameRenderer.getMainCamera();
            CameraType view = options.getCameraType();
            camera.setup(player, !view.isFirstPerson(), view.isMirrored(), partialTick);
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(FOV),
                    (float) mainRenderTarget.width / mainRenderTarget.height, 0.05F, VIEW_DISTANCE * 4.0F);
            Matrix4f modelView = new Matrix4f().rotateY((float) Math.PI)
                    .rotate(camera.rotation().conjugate(new Quaternionf()));
            levelRenderer.renderLevel(timer, camera, modelView, projection);
            tints(frame, camera.getPosition());
            if (view.isFirstPerson()) {
                hands(frame);
            }
            gui(frame);
        }
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post(timer));
        frame.draws.addAll(BufferUploader.drawn());
        return frame;
    }

    /** The block tints the terrain would be drawn with: every tinted block in view distance, tint index 0. */
    private void tints(Frame frame, Vec3 eye) {
        for (Long2ObjectMap.Entry<BlockState> entry : level.storedStates().long2ObjectEntrySet()) {
            BlockPos pos = BlockPos.of(entry.getLongKey());
            BlockState state = entry.getValue();
            if (blockColors.isTinted(state.getBlock()) && Vec3.atCenterOf(pos).closerThan(eye, VIEW_DISTANCE)) {
                frame.tints.add(String.format("%s at %d %d %d: #%08X", BuiltInRegistries.BLOCK.getKey(state.getBlock()),
                        pos.getX(), pos.getY(), pos.getZ(), blockColors.getColor(state, level, pos, 0)));
            }
        }
    }

    /** Poses each hand holding an item the way the item model would be drawn, and notes its tint and model properties. */
    private void hands(Frame frame) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.isEmpty()) {
                continue;
            }
            HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
            PoseStack poseStack = new PoseStack();
            if (!IClientItemExtensions.of(stack).applyForgeHandTransform(poseStack, player, arm, stack, partialTick, 0, 0)) {
                poseStack.translate((arm == HumanoidArm.RIGHT ? 1 : -1) * 0.56F, -0.52F, -0.72F);
            }
            Matrix4f pose = poseStack.last().pose();
            Vector3f at = pose.getTranslation(new Vector3f());
            Vector3f angles = pose.getEulerAnglesXYZ(new Vector3f());
            StringBuilder line = new StringBuilder(String.format("%s %s at %.3f %.3f %.3f pitch %.2f",
                    hand.name().toLowerCase(), BuiltInRegistries.ITEM.getKey(stack.getItem()), at.x, at.y, at.z,
                    Math.toDegrees(angles.x) + 0.0));
            if (itemColors.isTinted(stack.getItem())) {
                line.append(String.format(" tint #%08X", itemColors.getColor(stack, 0)));
            }
            ItemProperties.properties(stack).forEach((name, property) ->
                    line.append(" ").append(name).append("=").append(property.call(stack, level, player, 0)));
            frame.hands.add(line.toString());
        }
    }

    /** The hotbar slots' item decorations and, with F3 on, the debug text. */
    private void gui(Frame frame) {
        GuiGraphics graphics = new GuiGraphics(renderBuffers.bufferSource());
        int width = mainRenderTarget.width / 2;
        int height = mainRenderTarget.height / 2;
        for (int slot = 0; slot < 9; slot++) {
            decorate(graphics, player.getInventory().items.get(slot), width / 2 - 88 + slot * 20, height - 19);
        }
        decorate(graphics, player.getOffhandItem(), width / 2 - 117, height - 19);
        if (debugOverlay.showDebugScreen()) {
            frame.debugLeft.add(String.format("XYZ: %.3f / %.5f / %.3f", player.getX(), player.getY(), player.getZ()));
            frame.debugLeft.add(String.format("Facing: %s (%.1f / %.1f)", player.getDirection(),
                    player.getYRot(), player.getXRot()));
            if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
                BlockPos pos = hit.getBlockPos();
                frame.debugRight.add("Targeted Block: " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
                frame.debugRight.add(String.valueOf(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock())));
            }
            NeoForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.DebugText(graphics, timer, frame.debugLeft, frame.debugRight));
        }
        graphics.flush();
    }

    private void decorate(GuiGraphics graphics, ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            ItemDecoratorHandler.of(stack).render(graphics, font, stack, x, y);
        }
    }

    /** What one frame drew. */
    public static final class Frame {
        /** Every draw, in order: what it was drawn as, the state, and the mesh. */
        public final List<BufferUploader.Draw> draws = new ArrayList<>();
        /** Tinted blocks in view and their tint. */
        public final List<String> tints = new ArrayList<>();
        /** Each first-person hand's pose, tint and model properties. */
        public final List<String> hands = new ArrayList<>();
        public final List<String> debugLeft = new ArrayList<>();
        public final List<String> debugRight = new ArrayList<>();

        /** Draw calls, vertices and the brightest vertex colour per render type (or immediate shader), in first-drawn order. */
        public Map<String, int[]> byRenderType() {
            Map<String, int[]> totals = new LinkedHashMap<>();
            for (BufferUploader.Draw draw : draws) {
                int[] total = totals.computeIfAbsent(draw.what(), w -> new int[3]);
                total[0]++;
                total[1] += draw.mesh().vertexCount();
                for (MeshData.Vertex vertex : draw.mesh().vertices())
                    if (brightness(vertex.colour) > brightness(total[2])) total[2] = vertex.colour;
            }
            return totals;
        }

        /** Alpha times the sum of the colour channels. */
        private static int brightness(int argb) {
            return (argb >>> 24) * ((argb >> 16 & 0xFF) + (argb >> 8 & 0xFF) + (argb & 0xFF));
        }

        /** The frame as text: draws by render type, tints, hands, then the debug columns. */
        public List<String> lines() {
            List<String> lines = new ArrayList<>();
            byRenderType().forEach((what, total) -> lines.add(what + ": " + total[0] + " draw" + (total[0] == 1 ? "" : "s")
                    + ", " + total[1] + " vertices, brightest #" + String.format("%08X", total[2])));
            tints.forEach(tint -> lines.add("tint " + tint));
            hands.forEach(hand -> lines.add("hand " + hand));
            debugLeft.forEach(line -> lines.add("F3 left: " + line));
            debugRight.forEach(line -> lines.add("F3 right: " + line));
            return lines;
        }
    }
}
