// Stand-in for Minecraft's RecipeCategory (net.minecraft.data.recipes), for building and running Lightworks without the game.
package net.minecraft.data.recipes;

/** The recipe book tab a generated recipe goes in, with the crafting book category it is written with. */
public enum RecipeCategory {
    REDSTONE("redstone");

    final String craftingCategory;

    RecipeCategory(String craftingCategory) {
        this.craftingCategory = craftingCategory;
    }
}
