// Stand-in for Catnip's Pointing (net.createmod.catnip.math), for building and running Lightworks without the game.
package net.createmod.catnip.math;

/** Which way an on-screen pointer points. */
public enum Pointing {
    UP, LEFT, DOWN, RIGHT
}
