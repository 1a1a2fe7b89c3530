// Stand-in for Minecraft's EquipmentSlot (net.minecraft.world.entity), for building and running Lightworks without the game.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
