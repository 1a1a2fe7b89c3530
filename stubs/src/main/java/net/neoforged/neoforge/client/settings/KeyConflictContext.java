// Stand-in for NeoForge's KeyConflictContext (net.neoforged.neoforge.client.settings), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    /** Listens while playing, with no screen open. */
    IN_GAME {
        @Override
        public boolean isActive() {
            return Minecraft.getInstance().screen == null;
        }
    }
}
