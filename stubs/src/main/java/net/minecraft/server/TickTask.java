// Stand-in for Minecraft's TickTask (net.minecraft.server), for building and running Lightworks without the game.
package net.minecraft.server;

/** Work queued on the server, to run once the given tick has come. */
public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    public int getTick() {
        return tick;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
