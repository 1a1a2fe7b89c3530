// Stand-in for Minecraft's CauldronInteraction (net.minecraft.core.cauldron), for building and running Lightworks without the game.
package net.minecraft.core.cauldron;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** What an item does when used on a cauldron; each kind of cauldron has a map of them by item. */
@FunctionalInterface
public interface CauldronInteraction {
    InteractionMap EMPTY = newInteractionMap("empty");
    InteractionMap WATER = newInteractionMap("water");

    ItemInteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                   ItemStack stack);

    /** A map whose unknown items pass on to the default block interaction. */
    static InteractionMap newInteractionMap(String name) {
        Object2ObjectOpenHashMap<Item, CauldronInteraction> map = new Object2ObjectOpenHashMap<>();
        map.defaultReturnValue((state, level, pos, player, hand, stack) ->
                ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION);
        return new InteractionMap(name, map);
    }

    record InteractionMap(String name, Map<Item, CauldronInteraction> map) {
    }
}
