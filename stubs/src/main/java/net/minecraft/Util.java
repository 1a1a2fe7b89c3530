// Stand-in for Minecraft's Util (net.minecraft), for building and running Lightworks without the game.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Util {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Worker-Main");
        thread.setDaemon(true);
        return thread;
    });

    private Util() {}

    /** The worker pool for background jobs (data writes); its threads never keep the program alive. */
    public static ExecutorService backgroundExecutor() {
        return BACKGROUND;
    }
}
