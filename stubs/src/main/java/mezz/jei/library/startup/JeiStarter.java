// Stand-in for JEI's start-up (mezz.jei.library.startup), for building and running Lightworks without the game.
package mezz.jei.library.startup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeRegistration;
import net.neoforged.fml.ModLoader;

/**
 * Finds the @JeiPlugin classes of the loaded mods (every class-path root holding a
 * META-INF/neoforge.mods.toml), builds each and lets it register its recipes, which are kept by type.
 */
public final class JeiStarter implements IRecipeRegistration {
    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

    public static JeiStarter start() {
        JeiStarter jei = new JeiStarter();
        try {
            for (Class<?> type : ModLoader.annotatedClasses(JeiPlugin.class)) {
                jei.plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build a JEI plugin", e);
        }
        for (IModPlugin plugin : jei.plugins) {
            plugin.registerRecipes(jei);
        }
        return jei;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(list);
    }

    public Map<RecipeType<?>, List<Object>> recipes() {
        return recipes;
    }
}
