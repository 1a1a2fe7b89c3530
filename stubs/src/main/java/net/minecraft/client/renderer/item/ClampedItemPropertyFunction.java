// Stand-in for Minecraft's ClampedItemPropertyFunction (net.minecraft.client.renderer.item), for building and running Lightworks without the game.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** An item property kept within 0 to 1. */
@FunctionalInterface
public interface ClampedItemPropertyFunction extends ItemPropertyFunction {

    float unclampedCall(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed);

    @Override
    default float call(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
        return Math.max(0, Math.min(1, unclampedCall(stack, level, entity, seed)));
    }
}
