// Stand-in for Minecraft's DebugScreenOverlay (net.minecraft.client.gui.components), for building and running Lightworks without the game.
package net.minecraft.client.gui.components;

/** The F3 screen: shown or not. */
public class DebugScreenOverlay {
    private boolean show;

    public boolean showDebugScreen() {
        return show;
    }

    public void toggleOverlay() {
        show = !show;
    }
}
