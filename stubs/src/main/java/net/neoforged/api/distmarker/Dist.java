// Stand-in for NeoForge's Dist (net.neoforged.api.distmarker), for building and running Lightworks without the game.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
