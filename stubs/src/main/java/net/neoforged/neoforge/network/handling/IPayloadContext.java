// Stand-in for NeoForge's IPayloadContext (net.neoforged.neoforge.network.handling), for building and running Lightworks without the game.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** What a payload handler knows of the payload's arrival: for a payload sent to the server, the sending player. */
public interface IPayloadContext {
    Player player();
}
