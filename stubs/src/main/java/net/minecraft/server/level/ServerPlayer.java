// Stand-in for Minecraft's ServerPlayer (net.minecraft.server.level), for building and running Lightworks without the game.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** The server's player, and its copy on the client, which the connection keeps up to date. */
public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    /** The player on the connected client. */
    @Nullable
    public Player client;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Sends the client its player as the connection does: hands, inventory, armour, position, view and flags. */
    void sendToClient() {
        if (client == null) return;
        copy(getInventory().items, client.getInventory().items);
        copy(getInventory().armor, client.getInventory().armor);
        copy(getInventory().offhand, client.getInventory().offhand);
        client.getInventory().selected = getInventory().selected;
        client.moveTo(getX(), getY(), getZ(), getYRot(), getXRot());
        client.setShiftKeyDown(isShiftKeyDown());
        client.getAbilities().instabuild = getAbilities().instabuild;
    }

    private static void copy(List<ItemStack> from, List<ItemStack> to) {
        for (int i = 0; i < from.size(); i++) to.set(i, from.get(i).copy());
    }
}
