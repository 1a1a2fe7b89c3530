// Stand-in for NeoForge's IKeyConflictContext (net.neoforged.neoforge.client.settings), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.settings;

/** When a key mapping listens. */
public interface IKeyConflictContext {

    boolean isActive();
}
