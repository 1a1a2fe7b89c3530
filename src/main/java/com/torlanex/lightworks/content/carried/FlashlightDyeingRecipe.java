package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.registry.LightworksComponents;
import com.torlanex.lightworks.registry.LightworksRecipeSerializers;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Colours a flashlight: one flashlight and one dye give the flashlight with
 * that dye's colour.
 */
public class FlashlightDyeingRecipe extends CustomRecipe {
	public FlashlightDyeingRecipe(CraftingBookCategory category) {
		super(category);
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		return find(input) != null;
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		int[] slots = find(input);
		if (slots == null)
			return ItemStack.EMPTY;
		// The flashlight keeps everything else it carries; only the colour changes.
		ItemStack dyed = input.getItem(slots[0]).copyWithCount(1);
		dyed.set(LightworksComponents.LAMP_COLOUR.get(), ((DyeItem) input.getItem(slots[1]).getItem()).getDyeColor());
		return dyed;
	}

	/**
	 * Slots of the one flashlight and the one dye, or {@code null} if the grid
	 * is anything else.
	 */
	@Nullable
	private static int[] find(CraftingInput input) {
		int flashlight = -1;
		int dye = -1;
		for (int i = 0; i < input.size(); i++) {
			ItemStack stack = input.getItem(i);
			if (stack.isEmpty())
				continue;
			if (flashlight < 0 && stack.getItem() instanceof FlashlightItem)
				flashlight = i;
			else if (dye < 0 && stack.getItem() instanceof DyeItem)
				dye = i;
			else
				return null;
		}
		return flashlight >= 0 && dye >= 0 ? new int[] { flashlight, dye } : null;
	}

	@Override
	public boolean canCraftInDimensions(int width, int height) {
		return width * height >= 2;
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return LightworksRecipeSerializers.FLASHLIGHT_DYEING.get();
	}
}
