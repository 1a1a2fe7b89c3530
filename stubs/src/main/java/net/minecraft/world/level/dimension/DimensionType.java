// Stand-in for Minecraft's DimensionType (net.minecraft.world.level.dimension), for building and running Lightworks without the game.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

/** What kind of world a dimension is: a fixed time of day or not, a sky or not. */
public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight) {
    public boolean hasFixedTime() {
        return fixedTime.isPresent();
    }
}
