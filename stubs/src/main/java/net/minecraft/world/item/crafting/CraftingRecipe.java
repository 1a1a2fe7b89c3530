// Stand-in for Minecraft's CraftingRecipe (net.minecraft.world.item.crafting), for building and running Lightworks without the game.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }

    CraftingBookCategory category();
}
