// Stand-in for FML's IModBusEvent (net.neoforged.fml.event), for building and running Lightworks without the game.
package net.neoforged.fml.event;

/** Marker for events posted on a mod's own bus; the mod buses accept only these, the game bus none of them. */
public interface IModBusEvent {
}
