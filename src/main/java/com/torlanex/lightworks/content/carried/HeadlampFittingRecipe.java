package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.registry.LightworksRecipeSerializers;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Fits a flashlight to headgear as a headlamp: one headgear that can take a
 * lamp and has none, and one flashlight, give the headgear with the lamp
 * fitted.
 */
public class HeadlampFittingRecipe extends CustomRecipe {
	public HeadlampFittingRecipe(CraftingBookCategory category) {
		super(category);
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		return find(input) != null;
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		int[] slots = find(input);
		return slots == null ? ItemStack.EMPTY : Headlamps.fit(input.getItem(slots[0]), input.getItem(slots[1]));
	}

	/**
	 * Slots of the one bare headgear and the one flashlight, or {@code null}
	 * if the grid is anything else.
	 */
	@Nullable
	private static int[] find(CraftingInput input) {
		int headgear = -1;
		int flashlight = -1;
		for (int i = 0; i < input.size(); i++) {
			ItemStack stack = input.getItem(i);
			if (stack.isEmpty())
				continue;
			// Headgear that already has a lamp is not taken, nor is anything else.
			if (headgear < 0 && Headlamps.canTake(stack) && !Headlamps.isFitted(stack))
				headgear = i;
			else if (flashlight < 0 && stack.getItem() instanceof FlashlightItem)
				flashlight = i;
			else
				return null;
		}
		return headgear >= 0 && flashlight >= 0 ? new int[] { headgear, flashlight } : null;
	}

	@Override
	public boolean canCraftInDimensions(int width, int height) {
		return width * height >= 2;
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return LightworksRecipeSerializers.HEADLAMP_FITTING.get();
	}
}
