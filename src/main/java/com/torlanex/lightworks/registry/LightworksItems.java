package com.torlanex.lightworks.registry;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.content.carried.FlashlightItem;
import com.tterrag.registrate.util.entry.ItemEntry;

/**
 * The static field below registers with REGISTRATE when this class loads.
 */
public final class LightworksItems {

	/**
	 * The hand-held lamp; one per stack.
	 */
	public static final ItemEntry<FlashlightItem> FLASHLIGHT = Lightworks.REGISTRATE
		.item("flashlight", FlashlightItem::new)
		.properties(properties -> properties.stacksTo(1))
		.lang("Flashlight")
		// No generated model for this item.
		.model((context, provider) -> {
		})
		.register();

	private LightworksItems() {
	}

	/**
	 * This method has no body. Calling it only forces the class to load, which registers
	 * FLASHLIGHT.
	 */
	public static void register() {
	}
}
