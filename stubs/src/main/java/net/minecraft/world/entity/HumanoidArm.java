// Stand-in for Minecraft's HumanoidArm (net.minecraft.world.entity), for building and running Lightworks without the game.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT;

    public HumanoidArm getOpposite() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
