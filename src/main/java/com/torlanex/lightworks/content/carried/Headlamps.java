package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.registry.LightworksComponents;
import com.torlanex.lightworks.registry.LightworksItems;
import com.torlanex.lightworks.registry.LightworksTags;
import com.simibubi.create.AllItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The headlamp — a carried lamp fitted to headgear instead of held.
 *
 * <p>The mount is a headgear item carrying up to three components: the fitted
 * marker, whether the lamp is on, and its filter colour.
 *
 * <p>A worn headlamp is read from the player's head slot.
 */
public final class Headlamps {

	private Headlamps() {
	}

	/**
	 * May this stack be fitted? Decided by {@link LightworksTags#HEADLAMP_MOUNTS}.
	 */
	public static boolean canTake(ItemStack stack) {
		return !stack.isEmpty() && stack.is(LightworksTags.HEADLAMP_MOUNTS);
	}

	/** Is this headgear also a lamp? */
	public static boolean isFitted(ItemStack stack) {
		// Fitted needs both the mount tag and a true HEADLAMP component. A tagged stack without
		// the component reads as unfitted.
		return canTake(stack) && stack.getOrDefault(LightworksComponents.HEADLAMP.get(), false);
	}

	/** On, and fitted. Unfitted is always off. */
	public static boolean isOn(ItemStack stack) {
		return isFitted(stack) && stack.getOrDefault(LightworksComponents.LAMP_ON.get(), false);
	}

	/** Filter colour, or null for clear beam. */
	@Nullable
	public static DyeColor colour(ItemStack stack) {
		// This does not check isFitted, so any stack carrying the colour component reports it.
		return stack.get(LightworksComponents.LAMP_COLOUR.get());
	}

	/**
	 * The fitted headlamp in this player's head slot, or empty.
	 */
	public static ItemStack worn(Player player) {
		ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
		// This returns the live head-slot stack, not a copy. Setting a component on it changes the
		// worn item.
		return isFitted(head) ? head : ItemStack.EMPTY;
	}

	/** Is this headgear Create's goggles? */
	public static boolean onGoggles(ItemStack stack) {
		return AllItems.GOGGLES.isIn(stack);
	}

	/**
	 * A fitted copy of {@code headgear}, carrying the flashlight's filter colour
	 * and switched off. The headgear is copied, not consumed.
	 */
	public static ItemStack fit(ItemStack headgear, ItemStack flashlight) {
		// Count is forced to 1, so a stacked headgear yields a single fitted item.
		ItemStack fitted = headgear.copyWithCount(1);
		fitted.set(LightworksComponents.HEADLAMP.get(), true);
		fitted.set(LightworksComponents.LAMP_ON.get(), false);
		DyeColor colour = FlashlightItem.colour(flashlight);
		if (colour != null)
			fitted.set(LightworksComponents.LAMP_COLOUR.get(), colour);
		else
			fitted.remove(LightworksComponents.LAMP_COLOUR.get());
		return fitted;
	}

	/** The headgear back as it was — its lamp struck, nothing else touched. */
	public static ItemStack strip(ItemStack headgear) {
		// The argument is left unchanged, and all three lamp components are dropped from the copy.
		ItemStack bare = headgear.copyWithCount(1);
		bare.remove(LightworksComponents.HEADLAMP.get());
		bare.remove(LightworksComponents.LAMP_ON.get());
		bare.remove(LightworksComponents.LAMP_COLOUR.get());
		return bare;
	}

	/** The flashlight that comes off, with the lamp's colour if it had one. */
	public static ItemStack flashlightFrom(ItemStack headgear) {
		// A fresh flashlight with a count of 1. Only the colour carries over; the on/off state
		// does not.
		ItemStack flashlight = new ItemStack(LightworksItems.FLASHLIGHT.get());
		DyeColor colour = colour(headgear);
		if (colour != null)
			flashlight.set(LightworksComponents.LAMP_COLOUR.get(), colour);
		return flashlight;
	}
}
