package com.torlanex.lightworks.content;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;

/**
 * Writing a lamp's colour onto a clipboard and drawing it back off. Applying a colour costs a dye
 * outside creative, so applying one the player has no dye for does nothing but say why.
 */
public final class LightClipboard {

    /** The key lamp state is stored under. */
    public static final String KEY = "LightworksLight";

    private static final String COLOUR = "Colour";

    private LightClipboard() {}

    /** Writes the lamp's colour. An uncoloured lamp writes an empty name. */
    public static void writeColour(CompoundTag tag, LightState state) {
        // The key is always written, so hasColour is true even for an uncoloured lamp.
        tag.putString(COLOUR, state.colour() == null ? "" : state.colour().getSerializedName());
    }

    /** Whether a clipboard names a colour at all. */
    public static boolean hasColour(CompoundTag tag) {
        return tag.contains(COLOUR);
    }

    /**
     * Draws a clipboard's colour back off onto the lamp. A lamp already that colour, or a colour
     * cleared, costs nothing; otherwise a non-creative player pays one matching dye. Returns false
     * only when that dye is missing, after telling the player.
     */
    public static boolean readColour(CompoundTag tag, LightState state, Player player) {
        // A name that matches no dye reads as null, which clears the colour.
        DyeColor colour = DyeColor.byName(tag.getString(COLOUR), null);
        // Matching colours cost no dye, even outside creative.
        if (colour == state.colour()) {
            return true;
        }
        // Clearing and creative short-circuit before useDye, so no dye is taken from them.
        if (colour == null || player.isCreative() || useDye(player, colour)) {
            state.setColour(colour);
            return true;
        }
        needsDye(player, colour);
        return false;
    }

    /** Takes one dye of the colour from the player's main inventory, if there is one. */
    private static boolean useDye(Player player, DyeColor colour) {
        // Only the main inventory list is searched. The first matching stack loses one item in
        // place.
        for (ItemStack held : player.getInventory().items) {
            if (held.getItem() instanceof DyeItem dye && dye.getDyeColor() == colour) {
                held.shrink(1);
                return true;
            }
        }
        return false;
    }

    /** Shown on the player's action bar, on the server's next task run. */
    private static void needsDye(Player player, DyeColor colour) {
        Component message = Component.translatable("lightworks.clipboard.needs_dye",
                new ItemStack(DyeItem.byColor(colour)).getHoverName()).withStyle(ChatFormatting.RED);
        MinecraftServer server = player.getServer();
        if (server != null) {
            // Queued to run on the server rather than shown at once. With no server, the player is
            // told nothing.
            server.tell(new TickTask(server.getTickCount(),
                    () -> player.displayClientMessage(message, true)));
        }
    }
}
