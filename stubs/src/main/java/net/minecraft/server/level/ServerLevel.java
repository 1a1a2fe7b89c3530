// Stand-in for Minecraft's ServerLevel (net.minecraft.server.level), for building and running Lightworks without the game.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The server's level. It keeps its client copy (the client's level) up to date: block changes made
 * with the client flag are copied to it, and the changed block entities' update packets follow when
 * the changes are broadcast, at the end of a tick.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<BlockPos> changed = new LinkedHashSet<>();
    @Nullable
    private Level client;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    /** Joins a client level: it gets every block, every block entity's update tag, and the time. */
    public void setClient(Level client) {
        this.client = client;
        client.setDayTime(dayTime);
        for (Long2ObjectMap.Entry<BlockState> entry : storedStates().long2ObjectEntrySet())
            client.setBlock(BlockPos.of(entry.getLongKey()), entry.getValue(), Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
        for (BlockEntity blockEntity : blockEntities()) {
            BlockEntity copy = client.getBlockEntity(blockEntity.getBlockPos());
            if (copy != null) copy.handleUpdateTag(blockEntity.getUpdateTag(registryAccess()), client.registryAccess());
        }
    }

    @Override
    public void setDayTime(long dayTime) {
        super.setDayTime(dayTime);
        if (client != null) client.setDayTime(dayTime);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client == null) return;
        client.setBlock(pos, getBlockState(pos), flags);
        changed.add(pos.immutable());
    }

    /**
     * Sends the client the update packet of each block entity changed since the last broadcast, and
     * each player's state.
     */
    public void broadcastChanges() {
        players.forEach(ServerPlayer::sendToClient);
        for (BlockPos pos : changed) {
            BlockEntity blockEntity = getBlockEntity(pos), copy = client.getBlockEntity(pos);
            if (blockEntity != null && copy != null
                && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet)
                copy.onDataPacket(null, packet, client.registryAccess());
        }
        changed.clear();
    }
}
