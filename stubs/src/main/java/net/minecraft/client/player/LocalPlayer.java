// Stand-in for Minecraft's LocalPlayer (net.minecraft.client.player), for building and running Lightworks without the game.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player this client plays as. */
public class LocalPlayer extends AbstractClientPlayer {

    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
