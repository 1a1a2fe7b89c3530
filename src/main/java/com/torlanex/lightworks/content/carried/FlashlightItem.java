package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.registry.LightworksComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LayeredCauldronBlock;

import org.jetbrains.annotations.Nullable;

/**
 * The flashlight: right-click toggles it on and off; an optional dye
 * component sets its colour.
 */
public class FlashlightItem extends Item {
    public FlashlightItem(Properties properties) {
        super(properties);
    }

    public static boolean isOn(ItemStack stack) {
        // A stack of another item is never on, and a flashlight without the component counts as
        // off.
        return stack.getItem() instanceof FlashlightItem
                && stack.getOrDefault(LightworksComponents.LAMP_ON.get(), false);
    }

    @Nullable
    public static DyeColor colour(ItemStack stack) {
        return stack.get(LightworksComponents.LAMP_COLOUR.get());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server flips the component; the client just stamps the press animation.
        if (!level.isClientSide) {
            boolean on = !isOn(stack);
            stack.set(LightworksComponents.LAMP_ON.get(), on);
            // a lever click from the player's head, higher pitched when switching on
            level.playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                            SoundEvents.LEVER_CLICK, SoundSource.PLAYERS, 0.3f,
                            on ? 1.4f : 1.1f);
        } else {
            FlashlightPress.press(hand, level.getGameTime());
        }
        // Consumed on both sides so the use does not pass through to other interactions.
        return InteractionResultHolder.consume(stack);
    }

    /**
     * A water cauldron washes the dye off a flashlight, lowering the water
     * level; undyed flashlights fall through to the default interaction.
     */
    public static void registerCauldronWashing(Item flashlight) {
        CauldronInteraction.WATER.map().put(flashlight, (state, level, pos, player, hand, stack) -> {
            // An undyed flashlight leaves the cauldron's water level untouched.
            if (!stack.has(LightworksComponents.LAMP_COLOUR.get())) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            // Only the server removes the dye and lowers the water; the client only reports
            // success.
            if (!level.isClientSide) {
                stack.remove(LightworksComponents.LAMP_COLOUR.get());
                LayeredCauldronBlock.lowerFillLevel(state, level, pos);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        });
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        DyeColor colour = colour(stack);
        if (colour != null) {
            tooltip.add(Component.translatable(
                            "item.lightworks.flashlight.colour",
                            Component
                                    .translatable("color.minecraft." + colour.getName())
                                    // the colour name in the dye's text colour,
                                    // lightened so dark dyes stay readable
                                    .withStyle(style -> style.withColor(readable(colour.getTextColor()))))
                            .withStyle(ChatFormatting.GRAY));
        }
    }

    // the dye's own hue kept but lifted toward white until its luma reaches
    // the wanted level, so it reads against a dark tooltip background
    static int readable(int rgb) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        double luma = 0.299 * r + 0.587 * g + 0.114 * b;
        double wanted = 110;
        if (luma >= wanted) {
            return rgb;
        }
        // Fraction of the way to white that lifts luma to the wanted level; luma is below 110
        // here, so the divisor is never zero. Pure blue 0x0000FF has luma ≈ 29.07, giving t ≈
        // 0.358 and the result 0x5B5BFF.
        double t = (wanted - luma) / (255 - luma);
        return ((int) (r + (255 - r) * t) << 16)
                | ((int) (g + (255 - g) * t) << 8)
                | (int) (b + (255 - b) * t);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // toggling the lamp changes its components but must not replay the equip animation
        return slotChanged || !ItemStack.isSameItem(oldStack, newStack);
    }
}
