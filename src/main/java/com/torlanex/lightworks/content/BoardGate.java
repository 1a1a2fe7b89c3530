package com.torlanex.lightworks.content;

import com.torlanex.lightworks.render.ClientBoards;

import net.minecraft.world.level.Level;

/**
 * Decides whether board state may be used on this side: always on a server, and on the client
 * only once the client boards are open.
 */
public final class BoardGate {

    private BoardGate() {}

    /** Whether the board may be used now. A missing or server level never waits. */
    public static boolean open(Level level) {
        // Null is tested before isClientSide is read.
        return level == null || !level.isClientSide || ClientBoards.open();
    }
}
