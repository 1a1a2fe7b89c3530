/*
 * Exercises fitting a flashlight into headgear and taking it out again, directly through Headlamps
 * and through three crafting recipes: dyeing a flashlight, fitting one into bare headgear, and
 * removing one while the headgear stays in the grid. All lamp state lives in LightworksComponents
 * data on the stacks, so the mod is started once before any test to bind those components and
 * items. The grid helper puts each recipe's stacks in the last slots.
 */
package com.torlanex.lightworks.content.carried;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlanex.lightworks.TestGame;
import com.torlanex.lightworks.registry.LightworksComponents;
import com.torlanex.lightworks.registry.LightworksItems;
import com.simibubi.create.AllItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HeadlampsTest {

    private static final CraftingBookCategory MISC = CraftingBookCategory.MISC;

    @BeforeAll
    static void start() {
        // Binds the registries once for the class, so the item and component holders read below
        // resolve.
        TestGame.level();
    }

    /**
     * A null colour leaves LAMP_COLOUR absent for a clear beam; LAMP_ON is set either way.
     */
    private static ItemStack flashlight(DyeColor colour, boolean on) {
        ItemStack stack = new ItemStack(LightworksItems.FLASHLIGHT.get());
        if (colour != null) stack.set(LightworksComponents.LAMP_COLOUR.get(), colour);
        stack.set(LightworksComponents.LAMP_ON.get(), on);
        return stack;
    }

    private static ItemStack goggles() {
        return new ItemStack(AllItems.GOGGLES.get());
    }

    /** A 3x3 grid with the stacks last and the slots before them empty. */
    private static CraftingInput grid(ItemStack... stacks) {
        // Empty stacks go in at the front until there are 9, so a single stack lands in slot 8 and
        // slot 0 stays empty.
        List<ItemStack> items = new ArrayList<>(Arrays.asList(stacks));
        while (items.size() < 9) items.add(0, ItemStack.EMPTY);
        return CraftingInput.of(3, 3, items);
    }

    @Test
    void fittingAndRemovingCarryTheColourOnly() {
        // Two goggles in one stack can still take a lamp; fitting gives a single fitted item and
        // leaves the source stack unfitted.
        ItemStack two = goggles().copyWithCount(2);
        assertTrue(Headlamps.canTake(two));

        ItemStack fitted = Headlamps.fit(two, flashlight(DyeColor.RED, true));
        assertEquals(1, fitted.getCount());
        assertTrue(Headlamps.isFitted(fitted));
        // The flashlight was on, but the fitted lamp starts off; only the colour carries across.
        assertFalse(Headlamps.isOn(fitted));
        assertEquals(DyeColor.RED, Headlamps.colour(fitted));
        assertFalse(Headlamps.isFitted(two));

        fitted.set(LightworksComponents.LAMP_ON.get(), true);
        assertTrue(Headlamps.isOn(fitted));
        // Taking the flashlight back keeps RED but drops the on state, though the headlamp was
        // switched on.
        ItemStack back = Headlamps.flashlightFrom(fitted);
        assertTrue(back.is(LightworksItems.FLASHLIGHT.get()));
        assertEquals(DyeColor.RED, FlashlightItem.colour(back));
        assertFalse(FlashlightItem.isOn(back));

        // strip gives a bare stack with the fit mark, switch and colour all gone, while the fitted
        // stack it came from stays fitted.
        ItemStack bare = Headlamps.strip(fitted);
        assertFalse(Headlamps.isFitted(bare));
        assertFalse(bare.has(LightworksComponents.LAMP_ON.get()));
        assertNull(Headlamps.colour(bare));
        assertTrue(Headlamps.isFitted(fitted));

        // On an item that is not headgear the marks are ignored: a red dye holding both components
        // is neither fitted nor on.
        ItemStack dye = new ItemStack(Items.RED_DYE);
        dye.set(LightworksComponents.HEADLAMP.get(), true);
        dye.set(LightworksComponents.LAMP_ON.get(), true);
        assertFalse(Headlamps.isFitted(dye));
        assertFalse(Headlamps.isOn(dye));
    }

    @Test
    void dyeingTakesOneFlashlightAndOneDye() {
        FlashlightDyeingRecipe recipe = new FlashlightDyeingRecipe(MISC);
        // A clear flashlight that is on plus a blue dye match, and the result takes the dye's
        // colour while staying on.
        CraftingInput input = grid(flashlight(null, true), new ItemStack(Items.BLUE_DYE));
        assertTrue(recipe.matches(input, null));
        ItemStack dyed = recipe.assemble(input, null);
        assertEquals(DyeColor.BLUE, FlashlightItem.colour(dyed));
        assertTrue(FlashlightItem.isOn(dyed));

        // A flashlight alone, a second dye or a second flashlight each fail to match, so exactly
        // one of each is needed.
        assertFalse(recipe.matches(grid(flashlight(null, false)), null));
        assertFalse(recipe.matches(grid(flashlight(null, false), new ItemStack(Items.BLUE_DYE), new ItemStack(Items.RED_DYE)), null));
        assertFalse(recipe.matches(grid(flashlight(null, false), flashlight(null, false), new ItemStack(Items.BLUE_DYE)), null));
    }

    @Test
    void fittingTakesBareHeadgearAndAFlashlight() {
        HeadlampFittingRecipe recipe = new HeadlampFittingRecipe(MISC);
        // An off green flashlight with bare goggles gives fitted goggles carrying green.
        CraftingInput input = grid(flashlight(DyeColor.GREEN, false), goggles());
        assertTrue(recipe.matches(input, null));
        ItemStack fitted = recipe.assemble(input, null);
        assertTrue(Headlamps.isFitted(fitted));
        assertEquals(DyeColor.GREEN, Headlamps.colour(fitted));

        // Headgear already fitted, an item that is not headgear, and two flashlights all fail to
        // match.
        assertFalse(recipe.matches(grid(fitted, flashlight(null, false)), null));
        assertFalse(recipe.matches(grid(new ItemStack(Items.RED_DYE), flashlight(null, false)), null));
        assertFalse(recipe.matches(grid(goggles(), flashlight(null, false), flashlight(null, false)), null));
    }

    @Test
    void removingLeavesTheBareHeadgearInTheGrid() {
        HeadlampRemovingRecipe recipe = new HeadlampRemovingRecipe(MISC);
        ItemStack fitted = Headlamps.fit(goggles(), flashlight(DyeColor.CYAN, false));
        CraftingInput input = grid(fitted);
        assertTrue(recipe.matches(input, null));
        assertEquals(DyeColor.CYAN, FlashlightItem.colour(recipe.assemble(input, null)));
        // The remainder list follows the grid slots: the fitted goggles sat in slot 8, so the bare
        // goggles are left there and slot 0 stays empty.
        NonNullList<ItemStack> remaining = recipe.getRemainingItems(input);
        ItemStack left = remaining.get(8);
        assertTrue(left.is(AllItems.GOGGLES.get()));
        assertFalse(Headlamps.isFitted(left));
        assertTrue(remaining.get(0).isEmpty());

        // Bare goggles have nothing to remove; two fitted items, or one with a dye, do not match.
        assertFalse(recipe.matches(grid(goggles()), null));
        assertFalse(recipe.matches(grid(fitted, fitted.copy()), null));
        assertFalse(recipe.matches(grid(fitted, new ItemStack(Items.RED_DYE)), null));
    }
}
