/*
 * Registers three crafting recipe serializers under lightworks through a deferred register:
 * flashlight dyeing, headlamp fitting and headlamp removing. Each wraps its recipe class's
 * constructor in a SimpleCraftingRecipeSerializer, so the recipe's matching lives in that class
 * rather than in listed ingredients. register(modBus) must attach the register to the mod event
 * bus before the holders below can resolve.
 */
package com.torlanex.lightworks.registry;

import com.torlanex.lightworks.content.carried.FlashlightDyeingRecipe;
import com.torlanex.lightworks.content.carried.HeadlampFittingRecipe;
import com.torlanex.lightworks.content.carried.HeadlampRemovingRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class LightworksRecipeSerializers {

	/**
	 * Entries get ids such as lightworks:flashlight_dyeing, the same ids the special recipes in
	 * LightworksRecipes save under.
	 */
	private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "lightworks");

	/**
	 * The holder resolves to its serializer only once registration has run.
	 */
	public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<FlashlightDyeingRecipe>> FLASHLIGHT_DYEING = SERIALIZERS.register(
		"flashlight_dyeing",
		() -> new SimpleCraftingRecipeSerializer<>(FlashlightDyeingRecipe::new));

	/** Flashlight with headgear: fits the flashlight as a headlamp. */
	public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<HeadlampFittingRecipe>> HEADLAMP_FITTING = SERIALIZERS.register(
		"headlamp_fitting",
		() -> new SimpleCraftingRecipeSerializer<>(HeadlampFittingRecipe::new));

	/** Headgear alone: takes its headlamp off again. */
	public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<HeadlampRemovingRecipe>> HEADLAMP_REMOVING = SERIALIZERS.register(
		"headlamp_removing",
		() -> new SimpleCraftingRecipeSerializer<>(HeadlampRemovingRecipe::new));

	private LightworksRecipeSerializers() {
	}

	/**
	 * Pass the mod event bus; without this the serializers never register.
	 */
	public static void register(IEventBus modBus) {
		SERIALIZERS.register(modBus);
	}
}
