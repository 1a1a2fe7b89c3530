/*
 * Writes the mod's crafting recipes as generated data through Registrate's recipe data generator.
 * register() only attaches recipes() to that generator, so nothing is built until data generation
 * runs. shaped() starts each shaped recipe with its result count, grid rows and an unlock on
 * holding an electron tube; recipes() then defines each key and saves it. Three special recipes
 * are saved by id, with their matching left to their recipe classes. Plate tags use the shared "c"
 * namespace.
 */
package com.torlanex.lightworks.registry;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.content.carried.FlashlightDyeingRecipe;
import com.torlanex.lightworks.content.carried.HeadlampFittingRecipe;
import com.torlanex.lightworks.content.carried.HeadlampRemovingRecipe;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateRecipeProvider;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.SpecialRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.Tags;

public final class LightworksRecipes {

	/**
	 * NeoForge's common tag for colourless glass blocks.
	 */
	private static final TagKey<Item> GLASS = Tags.Items.GLASS_BLOCKS_COLORLESS;
	/**
	 * Resolves to c:plates/brass, so brass plates from any mod in that tag fit.
	 */
	private static final TagKey<Item> BRASS_PLATES = common("plates/brass");
	private static final TagKey<Item> IRON_PLATES = common("plates/iron");

	private LightworksRecipes() {
	}

	public static void register() {
		Lightworks.REGISTRATE.addDataGenerator(ProviderType.RECIPE, LightworksRecipes::recipes);
	}

	private static void recipes(RegistrateRecipeProvider out) {
		// Rows read top to bottom and a space is an empty slot: glass at top centre,
		// plate-tube-plate across the middle, casing at bottom centre.
		shaped(LightworksBlocks.SEARCHLIGHT, 1, " G ", "PTP", " C ")
			.define('G', GLASS)
			.define('P', BRASS_PLATES)
			.define('T', AllItems.ELECTRON_TUBE)
			.define('C', AllBlocks.BRASS_CASING)
			.save(out);

		// Same as the searchlight except the top row is all glass.
		shaped(LightworksBlocks.FLOODLIGHT, 1, "GGG", "PTP", " C ")
			.define('G', GLASS)
			.define('P', BRASS_PLATES)
			.define('T', AllItems.ELECTRON_TUBE)
			.define('C', AllBlocks.BRASS_CASING)
			.save(out);

		// Cogwheels either side of a brass casing, over a shaft.
		shaped(LightworksBlocks.PAN_TILT_HEAD, 1, " P ", "WCW", " S ")
			.define('P', BRASS_PLATES)
			.define('W', AllBlocks.COGWHEEL)
			.define('C', AllBlocks.BRASS_CASING)
			.define('S', AllBlocks.SHAFT)
			.save(out);

		// Glass fills both side columns, around the tube over the casing, with a shaft in the
		// bottom centre.
		shaped(LightworksBlocks.ROTATING_BEACON, 1, "GTG", "GCG", " S ")
			.define('G', GLASS)
			.define('T', AllItems.ELECTRON_TUBE)
			.define('C', AllBlocks.BRASS_CASING)
			.define('S', AllBlocks.SHAFT)
			.save(out);

		// Glass over an electron tube between brass plates.
		shaped(LightworksItems.FLASHLIGHT, 1, " G ", "PTP", " P ")
			.define('G', GLASS)
			.define('P', BRASS_PLATES)
			.define('T', AllItems.ELECTRON_TUBE)
			.save(out);

		// Special recipes: dyeing the flashlight, and fitting or removing a headlamp.
		SpecialRecipeBuilder.special(FlashlightDyeingRecipe::new)
			.save(out, Lightworks.id("flashlight_dyeing"));

		// Only the recipe type and id are saved for special recipes; these ids match the
		// serializer names in LightworksRecipeSerializers.
		SpecialRecipeBuilder.special(HeadlampFittingRecipe::new)
			.save(out, Lightworks.id("headlamp_fitting"));

		SpecialRecipeBuilder.special(HeadlampRemovingRecipe::new)
			.save(out, Lightworks.id("headlamp_removing"));

		// A count of 2 makes each craft yield two headlights.
		shaped(LightworksBlocks.HEADLIGHT, 2, " G ", "ITI", " B ")
			.define('G', GLASS)
			.define('I', IRON_PLATES)
			.define('T', AllItems.ELECTRON_TUBE)
			.define('B', BRASS_PLATES)
			.save(out);

		// Orange dye flanks the tube; the tail light below uses the same shape with red dye and
		// iron plates.
		shaped(LightworksBlocks.WARNING_LIGHT, 2, " G ", "DTD", " I ")
			.define('G', GLASS)
			.define('D', Tags.Items.DYES_ORANGE)
			.define('T', AllItems.ELECTRON_TUBE)
			.define('I', BRASS_PLATES)
			.save(out);

		shaped(LightworksBlocks.TAIL_LIGHT, 2, " G ", "DTD", " I ")
			.define('G', GLASS)
			.define('D', Tags.Items.DYES_RED)
			.define('T', AllItems.ELECTRON_TUBE)
			.define('I', IRON_PLATES)
			.save(out);

		// Bottom row is brass plate, redstone dust, brass plate under the glass and tube.
		shaped(LightworksBlocks.BEAM_SENSOR, 1, " G ", " T ", "BRB")
			.define('G', GLASS)
			.define('T', AllItems.ELECTRON_TUBE)
			.define('B', BRASS_PLATES)
			.define('R', Tags.Items.DUSTS_REDSTONE)
			.save(out);

		// One craft yields eight.
		shaped(LightworksBlocks.EDGE_LIGHT, 8, " G ", " T ", " B ")
			.define('G', GLASS)
			.define('T', AllItems.ELECTRON_TUBE)
			.define('B', BRASS_PLATES)
			.save(out);
	}

	private static ShapedRecipeBuilder shaped(ItemLike result, int count, String... rows) {
		// Every recipe made here lands in the redstone recipe category; count is the result stack
		// size.
		var builder = ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, result, count);
		// Each string is one grid row; the builder requires all rows to be the same width, and
		// each here is three wide.
		for (String row : rows) {
			builder.pattern(row);
		}
		// The shaped builder refuses to save a recipe with no unlock criterion, so every recipe
		// gets this electron tube one.
		return builder.unlockedBy(
			"has_electron_tube",
			InventoryChangeTrigger.TriggerInstance.hasItems(AllItems.ELECTRON_TUBE.get()));
	}

	private static TagKey<Item> common(String path) {
		// Tags in the "c" namespace are the shared cross-mod tags.
		return ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", path));
	}
}
