// Stand-in for JEI's recipe registration (mezz.jei.api.registration), for building and running Lightworks without the game.
package mezz.jei.api.registration;

import java.util.List;

import mezz.jei.api.recipe.RecipeType;

public interface IRecipeRegistration {
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);
}
