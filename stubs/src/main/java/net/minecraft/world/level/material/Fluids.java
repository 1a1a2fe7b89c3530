// Stand-in for Minecraft's Fluids (net.minecraft.world.level.material), for building and running Lightworks without the game.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");
}
