// Stand-in for Minecraft's RecipeCategory (net.minecraft.data.recipes), for building and running Lightworks without the game.
package net.minecraft.data.recipes;

/** The recipe book tab a generated recipe goes in: its advancement folder and the crafting book category it is written with. */
public enum RecipeCategory {
    REDSTONE("redstone", "redstone");

    final String folderName;
    final String craftingCategory;

    RecipeCategory(String folderName, String craftingCategory) {
        this.folderName = folderName;
        this.craftingCategory = craftingCategory;
    }
}
