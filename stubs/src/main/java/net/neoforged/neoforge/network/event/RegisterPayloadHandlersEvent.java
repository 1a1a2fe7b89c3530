// Stand-in for NeoForge's RegisterPayloadHandlersEvent (net.neoforged.neoforge.network.event), for building and running Lightworks without the game.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on the mod buses last in loading, for mods to declare their payloads. */
public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** Client and server are one process here, so they always agree on the version. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
