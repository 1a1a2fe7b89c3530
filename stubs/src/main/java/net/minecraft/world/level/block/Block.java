// Stand-in for Minecraft's Block (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    public static final MapCodec<Block> CODEC = simpleCodec(Block::new);

    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_ALL_IMMEDIATE = 11;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    /** Blocks keep no data besides their properties, which are not written out, so the codec only rebuilds. */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
        return MapCodec.unit(() -> factory.apply(BlockBehaviour.Properties.of()));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    public String getDescriptionId() {
        return BuiltInRegistries.BLOCK.getResourceKey(this).map(ResourceKey::location)
            .map(key -> "block." + key.getNamespace() + "." + key.getPath().replace('/', '.')).orElse("block.unregistered");
    }

    public MutableComponent getName() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    /** A shape from pixel coordinates (0 to 16). */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /** Whether the shape's boxes together fill the unit cube: every cell of the grid their edges make is covered. */
    public static boolean isShapeFullBlock(VoxelShape shape) {
        // Box parts outside the unit cube are clamped away, so a shape that fills the cube and
        // also sticks out of it counts as full here; Minecraft counts a shape as full only when it
        // equals the cube exactly.
        List<AABB> boxes = shape.toAabbs();
        if (boxes.isEmpty()) return false;
        TreeSet<Double> xs = new TreeSet<>(List.of(0.0, 1.0)), ys = new TreeSet<>(xs), zs = new TreeSet<>(xs);
        for (AABB b : boxes) {
            xs.addAll(Arrays.asList(clamp(b.minX), clamp(b.maxX)));
            ys.addAll(Arrays.asList(clamp(b.minY), clamp(b.maxY)));
            zs.addAll(Arrays.asList(clamp(b.minZ), clamp(b.maxZ)));
        }
        Double[] x = xs.toArray(new Double[0]), y = ys.toArray(new Double[0]), z = zs.toArray(new Double[0]);
        for (int i = 0; i + 1 < x.length; i++)
            for (int j = 0; j + 1 < y.length; j++)
                for (int k = 0; k + 1 < z.length; k++) {
                    double cx = (x[i] + x[i + 1]) / 2, cy = (y[j] + y[j + 1]) / 2, cz = (z[k] + z[k + 1]) / 2;
                    boolean covered = false;
                    for (AABB b : boxes)
                        if (cx > b.minX && cx < b.maxX && cy > b.minY && cy < b.maxY && cz > b.minZ && cz < b.maxZ) {
                            covered = true;
                            break;
                        }
                    if (!covered) return false;
                }
        return true;
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    /** A face is drawn unless the neighbour in front of it is an opaque full block. */
    public static boolean shouldRenderFace(BlockState state, BlockGetter level, BlockPos pos, Direction face, BlockPos neighbourPos) {
        // The state, face and pos are not used in this stub; Minecraft first lets the block skip
        // faces against its neighbour (as glass beside glass) and then compares both blocks'
        // occlusion shapes on that face, so a partial neighbour can still hide part of a face.
        return !level.getBlockState(neighbourPos).isSolidRender(level, neighbourPos);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getResourceKey(this).map(key -> key.location().toString())
            .orElse(getClass().getSimpleName()) + "}";
    }
}
