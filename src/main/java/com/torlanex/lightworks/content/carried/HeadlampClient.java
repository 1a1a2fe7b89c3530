package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.registry.LightworksItems;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Headlamp client glue: the toggle key, which sends a
 * {@link ToggleHeadlampPayload} to the server, and the headlamp tooltip lines.
 *
 * <p>A fitted helmet shows its on/off state, colour and the toggle key; a
 * helmet that can take a headlamp but has none hints at the flashlight.
 */
public final class HeadlampClient {
    /**
     * Defaults to H and is active only in game, not on screens.
     */
    public static final KeyMapping KEY = new KeyMapping(
            "key.lightworks.headlamp",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_H,
            "key.categories.lightworks");

    private HeadlampClient() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(RegisterKeyMappingsEvent.class, event -> event.register(KEY));
        // Key registration goes on the mod bus; the tick and tooltip listeners go on the game bus.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> onTick());
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, HeadlampClient::onTooltip);
    }

    private static void onTick() {
        Minecraft mc = Minecraft.getInstance();
        // clicks are consumed even with nothing worn, so they do not queue up
        while (KEY.consumeClick()) {
            // The server decides the toggle; the client only checks that something is worn.
            if (mc.player != null && !Headlamps.worn(mc.player).isEmpty()) {
                PacketDistributor.sendToServer(new ToggleHeadlampPayload());
            }
        }
    }

    private static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!Headlamps.isFitted(stack)) {
            // a helmet that could take a headlamp names the flashlight
            if (Headlamps.canTake(stack)) {
                // Inserted right after the item name, or at 0 if the tooltip is empty.
                event.getToolTip().add(Math.min(1, event.getToolTip().size()),
                        Component.translatable(
                                "lightworks.headlamp.fit_hint", LightworksItems.FLASHLIGHT.get()
                                        .getDescription().copy().withStyle(ChatFormatting.GRAY))
                                .withStyle(ChatFormatting.DARK_GRAY));
            }
            return;
        }
        List<Component> tooltip = event.getToolTip();
        // the lines go right after the item name
        int at = Math.min(1, tooltip.size());
        // Each insert moves at forward, so the lines keep their order below the name.
        tooltip.add(at++, Component.translatable(
                        "lightworks.headlamp.fitted",
                        Component.translatable(Headlamps.isOn(stack)
                                ? "lightworks.headlamp.on"
                                : "lightworks.headlamp.off"))
                .withStyle(ChatFormatting.GRAY));
        DyeColor colour = Headlamps.colour(stack);
        if (colour != null) {
            tooltip.add(at++, Component.translatable(
                            "item.lightworks.flashlight.colour",
                            Component.translatable("color.minecraft." + colour.getName())
                                    // only the colour name takes the lightened
                                    // dye colour; the line around it stays GRAY
                                    .withStyle(style -> style.withColor(
                                            FlashlightItem.readable(colour.getTextColor()))))
                    .withStyle(ChatFormatting.GRAY));
        }
        tooltip.add(at, Component.translatable(
                        "lightworks.headlamp.key_hint", keyName().copy().withStyle(ChatFormatting.GRAY))
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    // A plain letter or digit key is shown as its character; anything else
    // uses the key mapping's translated name.
    private static Component keyName() {
        InputConstants.Key key = KEY.getKey();
        int code = key.getValue();
        if (key.getType() == InputConstants.Type.KEYSYM
                && ((code >= InputConstants.KEY_A && code <= InputConstants.KEY_Z)
                || (code >= InputConstants.KEY_0 && code <= InputConstants.KEY_9))) {
            // GLFW letter and digit key codes equal their uppercase ASCII characters, so the cast
            // gives the shown letter or digit.
            return Component.literal(String.valueOf((char) code));
        }
        return KEY.getTranslatedKeyMessage();
    }
}
