// Stand-in for Minecraft's PushReaction (net.minecraft.world.level.material), for building and running Lightworks without the game.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
