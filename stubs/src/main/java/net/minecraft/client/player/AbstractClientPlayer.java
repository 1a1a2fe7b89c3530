// Stand-in for Minecraft's AbstractClientPlayer (net.minecraft.client.player), for building and running Lightworks without the game.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it, in the client level, with its skin. */
public abstract class AbstractClientPlayer extends Player {
    private final PlayerSkin skin = new PlayerSkin(PlayerSkin.Model.WIDE);

    protected AbstractClientPlayer(ClientLevel level) {
        super(level);
    }

    public PlayerSkin getSkin() {
        return skin;
    }
}
