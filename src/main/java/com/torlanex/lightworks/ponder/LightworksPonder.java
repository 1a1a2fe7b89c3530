package com.torlanex.lightworks.ponder;

import java.util.function.BiConsumer;

import net.createmod.ponder.foundation.PonderIndex;

/**
 * Registers the Lightworks Ponder plugin and hands Ponder the scenes' text.
 */
public final class LightworksPonder {

    /**
     * Static, so it guards for as long as the class is loaded.
     */
    private static boolean registered;

    private LightworksPonder() {
    }

    /**
     * Adds the plugin to Ponder; only the first call does anything.
     */
    public static void registerPlugin() {
        if (!registered) {
            registered = true;
            PonderIndex.addPlugin(new LightworksPonderPlugin());
        }
    }

    /**
     * Registers the plugin if that has not happened yet, then passes the scenes' lang entries
     * to the consumer.
     */
    public static void provideLang(final BiConsumer<String, String> consumer) {
        // Registers first, so the lang can be asked for before registerPlugin has been called. The
        // flag keeps the plugin from being added twice.
        registerPlugin();
        PonderIndex.getLangAccess().provideLang("lightworks", consumer);
    }
}
