package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.registry.LightworksRecipeSerializers;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Takes the lamp back off a fitted headgear: the result is a flashlight with the
 * lamp's colour, and the headgear stays in the grid with its lamp stripped.
 */
public class HeadlampRemovingRecipe extends CustomRecipe {
	public HeadlampRemovingRecipe(CraftingBookCategory category) {
		super(category);
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		return find(input) >= 0;
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		int slot = find(input);
		// If the grid no longer matches, this yields an empty stack instead of reading slot -1.
		return slot < 0 ? ItemStack.EMPTY : Headlamps.flashlightFrom(input.getItem(slot));
	}

	@Override
	public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
		NonNullList<ItemStack> remaining = super.getRemainingItems(input);
		int slot = find(input);
		if (slot >= 0)
			remaining.set(slot, Headlamps.strip(input.getItem(slot)));
		return remaining;
	}

	/**
	 * Slot of the one fitted headlamp, or {@code -1} if the grid is anything else.
	 */
	private static int find(CraftingInput input) {
		int found = -1;
		for (int i = 0; i < input.size(); i++) {
			ItemStack stack = input.getItem(i);
			if (stack.isEmpty())
				continue;
			// A second non-empty stack, or any stack that is not a fitted headlamp, rejects the
			// whole grid. Exactly one fitted headgear and nothing else matches.
			if (found >= 0 || !Headlamps.isFitted(stack))
				return -1;
			found = i;
		}
		return found;
	}

	@Override
	public boolean canCraftInDimensions(int width, int height) {
		// The recipe needs only one item, so any grid with at least one slot fits.
		return width * height >= 1;
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return LightworksRecipeSerializers.HEADLAMP_REMOVING.get();
	}
}
