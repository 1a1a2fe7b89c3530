// Stand-in for Minecraft's Screen (net.minecraft.client.gui.screens), for building and running Lightworks without the game.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** A menu screen with a title. */
public class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }
}
