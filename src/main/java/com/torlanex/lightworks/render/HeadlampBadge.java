package com.torlanex.lightworks.render;

import com.torlanex.lightworks.content.LightType;
import com.torlanex.lightworks.content.carried.Headlamps;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.IItemDecorator;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;

/**
 * A small lens badge painted in the slot corner of any item with a headlamp fitted, in the colour the
 * lamp projects.
 */
public final class HeadlampBadge implements IItemDecorator {

    /** The 3x3 lens shading, as grey levels. */
    private static final int[][] LENS = {
            {0xFF, 0xF5, 0xA6},
            {0xF5, 0xBD, 0x8E},
            {0xA6, 0x8E, 0x8E} };

    /** Pixels between the slot edge and the badge. */
    private static final int INSET = 1;
    /** The lowest peak channel a tint is lifted to. */
    private static final int MIN_BRIGHTNESS = 0x6E;

    private HeadlampBadge() {}

    /** Registers the decorator for every item; render skips stacks without a headlamp. */
    public static void register(RegisterItemDecorationsEvent event) {
        HeadlampBadge badge = new HeadlampBadge();
        // The same instance serves every item, so every rendered stack pays the isFitted check.
        for (Item item : BuiltInRegistries.ITEM) {
            event.register(item, badge);
        }
    }

    @Override
    public boolean render(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        if (!Headlamps.isFitted(stack)) {
            return false;
        }

        DyeColor dye = Headlamps.colour(stack);
        // The dye's alpha byte is masked off before lifting; an undyed lamp uses the flashlight
        // colour.
        int tint = lifted(dye == null ? LightType.FLASHLIGHT.colour() : dye.getTextureDiffuseColor() & 0xFFFFFF);

        // Draw above the item model.
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 200);
        for (int dy = 0; dy < LENS.length; dy++) {
            for (int dx = 0; dx < LENS[dy].length; dx++) {
                // The badge fills a 3x3 block one pixel in from the slot's top-left corner.
                int px = x + INSET + dx;
                int py = y + INSET + dy;
                graphics.fill(px, py, px + 1, py + 1, 0xFF000000 | tinted(tint, LENS[dy][dx]));
            }
        }
        graphics.pose().popPose();
        return false;
    }

    /**
     * Lifts a tint whose peak channel sits below {@code MIN_BRIGHTNESS}, raising every channel equally so the
     * hue survives and dark colours stay visible.
     */
    static int lifted(int rgb) {
        int r = rgb >> 16 & 0xFF;
        int g = rgb >> 8 & 0xFF;
        int b = rgb & 0xFF;
        // Only a peak below MIN_BRIGHTNESS is lifted; 0x202040 has peak 0x40, lift 0x2E, giving
        // 0x4E4E6E.
        int lift = Math.max(0, MIN_BRIGHTNESS - Math.max(r, Math.max(g, b)));
        return Math.min(0xFF, r + lift) << 16 | Math.min(0xFF, g + lift) << 8 | Math.min(0xFF, b + lift);
    }

    /** Multiplies {@code rgb} by {@code grey}/255. */
    private static int tinted(int rgb, int grey) {
        // Integer division truncates: 0x6E at grey 0x8E gives 110 * 142 / 255 = 61, and grey 0xFF
        // returns each channel unchanged.
        return (rgb >> 16 & 0xFF) * grey / 255 << 16
                | (rgb >> 8 & 0xFF) * grey / 255 << 8
                | (rgb & 0xFF) * grey / 255;
    }
}
