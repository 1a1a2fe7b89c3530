// Stand-in for JEI's recipe type (mezz.jei.api.recipe), for building and running Lightworks without the game.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record RecipeType<T>(ResourceLocation uid, Class<? extends T> recipeClass) {
}
