// Stand-in for Minecraft's ItemPropertyFunction (net.minecraft.client.renderer.item), for building and running Lightworks without the game.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** A number an item model picks its override by. */
public interface ItemPropertyFunction {

    float call(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed);
}
