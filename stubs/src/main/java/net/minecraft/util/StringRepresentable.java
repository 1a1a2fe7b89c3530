// Stand-in for Minecraft's StringRepresentable (net.minecraft.util), for building and running Lightworks without the game.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
