/*
 * Registers one creative tab under the lightworks namespace through a deferred register and fills
 * it from two public lists: the lamp blocks and flashlight from contents(), then Create's goggles
 * and diving helmets from fittedHeadgear(), each with a flashlight fitted through Headlamps.fit.
 * The tab is queued in a static initializer, so it is queued once, when the class loads.
 * register(modBus) must then attach the register to the mod event bus, or the tab is never
 * created. Both lists are built anew on each call.
 */
package com.torlanex.lightworks.registry;

import com.torlanex.lightworks.content.carried.Headlamps;
import com.simibubi.create.AllItems;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers Lightworks' own creative tab.
 */
public final class LightworksCreativeTab {

	/**
	 * Entries get ids in the lightworks namespace, so the tab below becomes lightworks:main.
	 */
	private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "lightworks");

	/**
	 * This points at Create's existing palettes tab and is used only for ordering, not registered
	 * here.
	 */
	private static final ResourceKey<CreativeModeTab> CREATE_PALETTES =
		ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath("create", "palettes"));

	static {
		// The builder supplier runs only when the deferred register fires, not while this static
		// block runs.
		TABS.register("main", () -> CreativeModeTab.builder()
			.title(Component.translatable("itemGroup.lightworks"))
			.icon(LightworksBlocks.SEARCHLIGHT::asStack)
			// Placed after Create's Palettes tab.
			.withTabsBefore(CREATE_PALETTES)
			// The lamps, then the headgear with a headlamp already fitted.
			.displayItems((parameters, output) -> {
				// Plain items go in first, in list order, and the fitted headgear stacks follow
				// them.
				for (ItemLike item : contents()) output.accept(item);
				for (ItemStack stack : fittedHeadgear()) output.accept(stack);
			})
			.build());
	}

	private LightworksCreativeTab() {
	}

	/**
	 * The lamps and the flashlight, in the order the tab shows them.
	 */
	public static List<ItemLike> contents() {
		return List.of(
			LightworksBlocks.SEARCHLIGHT,
			LightworksBlocks.FLOODLIGHT,
			LightworksBlocks.PAN_TILT_HEAD,
			LightworksBlocks.ROTATING_BEACON,
			LightworksBlocks.WARNING_LIGHT,
			LightworksBlocks.HEADLIGHT,
			LightworksBlocks.TAIL_LIGHT,
			LightworksBlocks.EDGE_LIGHT,
			LightworksItems.FLASHLIGHT,
			LightworksBlocks.BEAM_SENSOR
		);
	}

	/**
	 * Create's goggles and diving helmets, each with a flashlight fitted as a headlamp.
	 */
	public static List<ItemStack> fittedHeadgear() {
		// One flashlight stack is made here and passed to each of the three fit calls.
		ItemStack flashlight = LightworksItems.FLASHLIGHT.asStack();
		return List.of(
			Headlamps.fit(AllItems.GOGGLES.asStack(), flashlight),
			Headlamps.fit(AllItems.COPPER_DIVING_HELMET.asStack(), flashlight),
			Headlamps.fit(AllItems.NETHERITE_DIVING_HELMET.asStack(), flashlight)
		);
	}

	/**
	 * Pass the mod event bus; without this call the tab is never registered.
	 */
	public static void register(IEventBus modBus) {
		TABS.register(modBus);
	}
}
