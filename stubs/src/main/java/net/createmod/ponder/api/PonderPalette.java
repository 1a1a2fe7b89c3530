// Stand-in for Ponder's overlay colours (net.createmod.ponder.api), for building and running Lightworks without the game.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE
}
