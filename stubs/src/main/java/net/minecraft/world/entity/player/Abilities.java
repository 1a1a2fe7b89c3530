// Stand-in for Minecraft's Abilities (net.minecraft.world.entity.player), for building and running Lightworks without the game.
package net.minecraft.world.entity.player;

/** A player's abilities; instabuild is creative mode's "take nothing, build anything". */
public class Abilities {
    public boolean instabuild;
}
