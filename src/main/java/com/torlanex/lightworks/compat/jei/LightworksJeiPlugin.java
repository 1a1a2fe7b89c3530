/*
 * Builds display-only shapeless crafting recipes and hands them to JEI in one batch from
 * registerRecipes. For each item in the headlamp-mount tag it adds a fitting recipe, whose result
 * comes from Headlamps.fit, and a removing recipe that turns that fitted stack back into a plain
 * flashlight. It then adds one dyeing recipe per dye colour. Every recipe goes through shapeless,
 * which gives it an id under jei/ that differs by mount name or colour.
 */
package com.torlanex.lightworks.compat.jei;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.content.carried.Headlamps;
import com.torlanex.lightworks.registry.LightworksComponents;
import com.torlanex.lightworks.registry.LightworksItems;
import com.torlanex.lightworks.registry.LightworksTags;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;

/*
 * Shows the headlamp fitting and removing recipes for every headlamp mount, and the flashlight
 * dyeing recipes, as shapeless crafting recipes in JEI.
 */
@JeiPlugin
public final class LightworksJeiPlugin implements IModPlugin {
    private static final ResourceLocation UID = Lightworks.id("jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        List<RecipeHolder<CraftingRecipe>> recipes = new ArrayList<>();
        // One base flashlight stack serves as both ingredient and result, so it is copied before
        // anything is fitted to it or dyed.
        ItemStack flashlight = LightworksItems.FLASHLIGHT.asStack();

        // Every mount, shown from both sides; the fitted result is built by Headlamps.fit
        for (Holder<Item> mount : BuiltInRegistries.ITEM.getTagOrEmpty(LightworksTags.HEADLAMP_MOUNTS)) {
            ItemStack headgear = new ItemStack(mount);
            // The registry path without its namespace names the recipe, e.g. a mount keyed ns:cap
            // gives headlamp_fitting/cap.
            String name = BuiltInRegistries.ITEM.getKey(mount.value()).getPath();

            // Copies are passed so the headgear and flashlight stacks used as ingredients below
            // stay as created, whatever fit does with its arguments.
            ItemStack fitted = Headlamps.fit(headgear.copy(), flashlight.copy());
            recipes.add(shapeless("headlamp_fitting/" + name, fitted,
                    Ingredient.of(headgear), Ingredient.of(flashlight)));
            // The exact fitted stack is the only ingredient, reversing the fitting recipe above.
            recipes.add(shapeless("headlamp_removing/" + name, flashlight,
                    Ingredient.of(fitted)));
        }

        // DyeColor.values() gives one dyeing recipe per colour, and the colour's name keeps their
        // ids apart.
        for (DyeColor colour : DyeColor.values()) {
            ItemStack dyed = flashlight.copy();
            // The colour data component on the copy is what sets the dyed result apart from the
            // undyed flashlight ingredient.
            dyed.set(LightworksComponents.LAMP_COLOUR.get(), colour);
            recipes.add(shapeless("flashlight_dyeing/" + colour.getName(), dyed,
                    Ingredient.of(flashlight), Ingredient.of(DyeItem.byColor(colour))));
        }

        registration.addRecipes(RecipeTypes.CRAFTING, recipes);
    }

    /**
     * Wraps a ShapelessRecipe in a holder whose id is Lightworks.id of jei/ plus the path; the
     * recipe has an empty group and the MISC category, and keeps the ingredients in the given
     * order.
     */
    private static RecipeHolder<CraftingRecipe> shapeless(String path, ItemStack result, Ingredient... ingredients) {
        return new RecipeHolder<>(Lightworks.id("jei/" + path),
                new ShapelessRecipe("", CraftingBookCategory.MISC, result,
                        NonNullList.of(Ingredient.EMPTY, ingredients)));
    }
}
