// Stand-in for NeoForge's CustomizeGuiOverlayEvent (net.neoforged.neoforge.client.event), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.Event;

/** Posted on the game bus while parts of the in-game overlay are drawn. */
public abstract class CustomizeGuiOverlayEvent extends Event {
    private final GuiGraphics guiGraphics;
    private final DeltaTracker partialTick;

    protected CustomizeGuiOverlayEvent(GuiGraphics guiGraphics, DeltaTracker partialTick) {
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
    }

    /** The F3 screen's text: lines added to the left or right columns are shown. */
    public static class DebugText extends CustomizeGuiOverlayEvent {
        private final List<String> left;
        private final List<String> right;

        public DebugText(GuiGraphics guiGraphics, DeltaTracker partialTick, List<String> left, List<String> right) {
            super(guiGraphics, partialTick);
            this.left = left;
            this.right = right;
        }

        public List<String> getRight() {
            return right;
        }
    }
}
