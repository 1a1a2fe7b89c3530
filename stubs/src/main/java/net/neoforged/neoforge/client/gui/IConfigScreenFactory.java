// Stand-in for NeoForge's IConfigScreenFactory (net.neoforged.neoforge.client.gui), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/** Makes the screen behind the mod list's "Config" button. */
@FunctionalInterface
public interface IConfigScreenFactory {

    Screen createScreen(ModContainer container, Screen modListScreen);
}
