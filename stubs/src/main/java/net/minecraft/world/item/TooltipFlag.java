// Stand-in for Minecraft's TooltipFlag (net.minecraft.world.item), for building and running Lightworks without the game.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    boolean isAdvanced();
}
