// Stand-in for Minecraft's Level (net.minecraft.world.level), for building and running Lightworks without the game.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalLong;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * A world of blocks kept in a map (air where nothing is stored), with block entities, their tickers,
 * time, light and redstone. The server side runs block callbacks and neighbour and shape updates;
 * the client side only stores what it is sent.
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> END = key("the_end");
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    private static final int UPDATE_LIMIT = 512;

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Long2ObjectOpenHashMap<BlockState> states = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectLinkedOpenHashMap<BlockEntity> blockEntities = new Long2ObjectLinkedOpenHashMap<>();
    private final Long2ObjectLinkedOpenHashMap<Runnable> tickers = new Long2ObjectLinkedOpenHashMap<>();
    private final Long2IntOpenHashMap emitters = new Long2IntOpenHashMap();
    private int topY = MIN_Y;
    private int updateDepth;
    protected long gameTime;
    protected long dayTime;
    private final List<Entity> entities = new ArrayList<>();
    /** Sounds played here, as "id at x y z", for the host to print. */
    public final List<String> playedSounds = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.dimensionType = dimension == OVERWORLD ? new DimensionType(OptionalLong.empty(), true)
            : new DimensionType(OptionalLong.of(dimension == END ? 6000 : 18000), false);
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public HolderLookup.Provider registryAccess() {
        return HolderLookup.Provider.BUILT_IN;
    }

    public List<? extends Player> players() {
        return List.of();
    }

    // ---- blocks

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < MIN_Y || pos.getY() >= MAX_Y;
    }

    @Override
    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos.asLong());
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Puts the state at pos. On the server: the old state's {@code onRemove}, then the new state's
     * {@code onPlace}; with {@link Block#UPDATE_CLIENTS} the change goes to the clients
     * ({@link #sendBlockUpdated}); with {@link Block#UPDATE_NEIGHBORS} the neighbours hear of it;
     * unless {@link Block#UPDATE_KNOWN_SHAPE} the neighbours' shapes are updated. Block entities are
     * made, kept or dropped on both sides.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        long key = pos.asLong();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (state.isAir()) states.remove(key);
        else states.put(key, state);
        int light = state.getLightEmission();
        if (light > 0) emitters.put(key, light);
        else emitters.remove(key);
        if (!state.isAir()) topY = Math.max(topY, pos.getY());

        boolean sameBlock = old.is(state.getBlock());
        if (!isClientSide) old.onRemove(this, pos, state, moved);
        if (!sameBlock || !state.hasBlockEntity()) removeBlockEntity(pos);
        if (getBlockState(pos) != state) return true;
        BlockEntity kept = blockEntities.get(key);
        if (kept != null) {
            kept.setBlockState(state);
            addTicker(kept);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        if (isClientSide) return true;
        state.onPlace(this, pos, old, moved);

        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if (updateDepth >= UPDATE_LIMIT) return true;
        updateDepth++;
        try {
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
                int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
                for (Direction direction : Direction.values()) {
                    BlockPos neighbourPos = pos.relative(direction);
                    BlockState neighbour = getBlockState(neighbourPos);
                    BlockState updated = neighbour.updateShape(direction.getOpposite(), getBlockState(pos), this, neighbourPos, pos);
                    if (updated != neighbour) setBlock(neighbourPos, updated, neighbourFlags);
                }
            }
        } finally {
            updateDepth--;
        }
        return true;
    }

    /** Tells the clients about a changed block; a level with no clients does nothing. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction direction : Direction.values())
            neighborChanged(pos.relative(direction), from, pos);
    }

    public void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) {
        if (!isClientSide)
            getBlockState(pos).handleNeighborChanged(this, pos, from, fromPos, false);
    }

    // ---- block entities

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos.asLong());
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        long key = blockEntity.getBlockPos().asLong();
        BlockEntity old = blockEntities.put(key, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        addTicker(blockEntity);
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        long key = pos.asLong();
        BlockEntity removed = blockEntities.remove(key);
        tickers.remove(key);
        if (removed != null) removed.setRemoved();
    }

    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void addTicker(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        long key = blockEntity.getBlockPos().asLong();
        BlockEntityTicker<T> ticker = state.getBlock() instanceof EntityBlock entityBlock
            ? entityBlock.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType()) : null;
        if (ticker == null) {
            tickers.remove(key);
            return;
        }
        BlockPos pos = blockEntity.getBlockPos();
        tickers.put(key, () -> {
            if (!blockEntity.isRemoved() && blockEntities.get(key) == blockEntity)
                ticker.tick(this, pos, blockEntity.getBlockState(), blockEntity);
        });
    }

    public void tickBlockEntities() {
        for (Runnable ticker : new ArrayList<>(tickers.values())) ticker.run();
    }

    // ---- time and ticking

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    protected void tickTime() {
        gameTime++;
        if (!dimensionType.hasFixedTime()) dayTime++;
    }

    // ---- entities

    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
    }

    /** The entities not yet removed. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isRemoved);
        return entities;
    }

    /** Ticks every entity but the players (the level's tick ticks those), dropping removed ones. */
    public void tickEntities() {
        for (Entity entity : List.copyOf(getEntities())) {
            if (!(entity instanceof Player)) entity.tick();
        }
    }

    /**
     * One game tick of this level: {@link LevelTickEvent.Pre}, time, block entity tickers, each
     * player's tick between {@link PlayerTickEvent.Pre} and {@link PlayerTickEvent.Post}, then
     * {@link LevelTickEvent.Post}.
     */
    public void tick(BooleanSupplier haveTime) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        tickTime();
        tickBlockEntities();
        for (Player player : new ArrayList<Player>(players())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    /** The sun's place in the sky: 0 at noon, 0.5 at midnight. */
    public float getTimeOfDay(float partialTick) {
        long time = dimensionType.fixedTime().orElse(dayTime);
        double day = Mth.frac((time + partialTick) / 24000.0 - 0.25);
        double eased = 0.5 - Math.cos(day * Math.PI) / 2;
        return (float) ((day * 2 + eased) / 3);
    }

    /** How bright the sky is, from 0.2 at night to 1 by day. */
    public float getSkyDarken(float partialTick) {
        float sun = Mth.clamp((float) (Math.cos(getTimeOfDay(partialTick) * Math.PI * 2) * 2 + 0.5), 0, 1);
        return sun * 0.8f + 0.2f;
    }

    // ---- light

    /**
     * Block light: the brightest emitter less its distance in steps (0 inside opaque blocks that
     * give no light). Sky light: 15 where nothing opaque stands above, in a dimension with a sky.
     */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        BlockState here = getBlockState(pos);
        if (layer == LightLayer.SKY) {
            if (!dimensionType.hasSkyLight() || here.canOcclude()) return 0;
            BlockPos.MutableBlockPos above = new BlockPos.MutableBlockPos();
            for (int y = pos.getY() + 1; y <= topY; y++)
                if (getBlockState(above.set(pos.getX(), y, pos.getZ())).canOcclude()) return 0;
            return 15;
        }
        int best = here.getLightEmission();
        if (here.isSolidRender(this, pos)) return best;
        for (Long2IntMap.Entry emitter : emitters.long2IntEntrySet()) {
            long at = emitter.getLongKey();
            int distance = Math.abs(BlockPos.getX(at) - pos.getX()) + Math.abs(BlockPos.getY(at) - pos.getY())
                + Math.abs(BlockPos.getZ(at) - pos.getZ());
            best = Math.max(best, emitter.getIntValue() - distance);
        }
        return Math.max(0, best);
    }

    // ---- redstone

    /** The strong power the block at pos gives towards the neighbour it is asked from. */
    public int getDirectSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getDirectSignal(this, pos, direction);
    }

    /** The strongest strong power going into pos from its neighbours. */
    public int getDirectSignalTo(BlockPos pos) {
        int best = 0;
        for (Direction direction : Direction.values())
            best = Math.max(best, getDirectSignal(pos.relative(direction), direction));
        return best;
    }

    /**
     * The power the block at pos gives towards a neighbour, direction pointing from that neighbour to
     * pos: a redstone conductor passes on the strong power going into it; any other block gives
     * its own signal.
     */
    public int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        int own = state.getSignal(this, pos, direction);
        return state.isRedstoneConductor(this, pos) ? Math.max(own, getDirectSignalTo(pos)) : own;
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction direction : Direction.values())
            best = Math.max(best, getSignal(pos.relative(direction), direction));
        return best;
    }

    // ---- sounds

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        playedSounds.add(sound.getLocation() + " at " + Math.round(x * 10) / 10.0 + " " + Math.round(y * 10) / 10.0
            + " " + Math.round(z * 10) / 10.0);
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    // ---- copying to a client

    /** Every stored block, for copying this level to a client: pos as long and state. */
    public Long2ObjectOpenHashMap<BlockState> storedStates() {
        return states;
    }

    @Override
    public String toString() {
        return (isClientSide ? "ClientLevel[" : "ServerLevel[") + dimension.location() + "]";
    }
}
