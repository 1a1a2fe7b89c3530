/*
 * Records which named effects have failed. Callers check works() before running an effect and pass
 * a runtime exception to failed(). A failed effect stays off until restart, and it is logged only
 * the first time.
 */
package com.torlanex.lightworks.light;

import com.torlanex.lightworks.Lightworks;

import java.util.HashSet;
import java.util.Set;

final class ClientSafety {

    static final String LAYERS = "coloured light and spots";

    static final String BEAMS = "visible beams";

    static final String DYNAMIC_LIGHT = "dynamic light";

    private static final Set<String> FAILED = new HashSet<>();

    private ClientSafety() {
    }

    static boolean works(String effect) {
        return !FAILED.contains(effect);
    }

    static void failed(String effect, RuntimeException cause) {
        if (FAILED.add(effect)) {
            Lightworks.LOGGER.error(
                    "Lightworks turned off its {} until the game restarts: they failed, likely "
                            + "next to another mod. Please report this with your mod list.",
                    effect, cause);
        }
    }
}
