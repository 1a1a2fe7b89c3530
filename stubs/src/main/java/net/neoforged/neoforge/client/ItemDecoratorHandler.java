// Stand-in for NeoForge's ItemDecoratorHandler (net.neoforged.neoforge.client), for building and running Lightworks without the game.
package net.neoforged.neoforge.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The decorators registered for one item, run in order when a stack of it is drawn in a slot. */
public final class ItemDecoratorHandler {
    private static final Map<Item, ItemDecoratorHandler> HANDLERS = new HashMap<>();
    private static final ItemDecoratorHandler EMPTY = new ItemDecoratorHandler();

    private final List<IItemDecorator> decorators = new ArrayList<>();

    private ItemDecoratorHandler() {
    }

    public static void add(Item item, IItemDecorator decorator) {
        HANDLERS.computeIfAbsent(item, i -> new ItemDecoratorHandler()).decorators.add(decorator);
    }

    public static ItemDecoratorHandler of(ItemStack stack) {
        return HANDLERS.getOrDefault(stack.getItem(), EMPTY);
    }

    public void render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        for (IItemDecorator decorator : decorators) {
            decorator.render(guiGraphics, font, stack, xOffset, yOffset);
        }
    }
}
