// Stand-in for FML's ParallelDispatchEvent (net.neoforged.fml.event.lifecycle), for building and running Lightworks without the game.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** A setup event whose queued work runs on the main thread, in order, once every listener has seen it. */
public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            runnable.run();
            done.complete(null);
        });
        return done;
    }

    /** Called by the loader after posting. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
