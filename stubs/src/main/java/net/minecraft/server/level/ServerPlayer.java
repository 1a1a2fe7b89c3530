// Stand-in for Minecraft's ServerPlayer (net.minecraft.server.level), for building and running Lightworks without the game.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

/** The server's player. */
public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }
}
