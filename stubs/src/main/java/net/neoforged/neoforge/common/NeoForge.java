// Stand-in for NeoForge's NeoForge class (net.neoforged.neoforge.common), for building and running Lightworks without the game.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    /** The game bus: ticks, rendering, tooltips... Mod-bus events are refused here. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type + " belongs on a mod bus");
        }
    }).build();

    private NeoForge() {
    }
}
