// Stand-in for Forge 1.20.1's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: client setup, with work queued for the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /** Queued work runs on the main thread after every listener has seen the event. */
    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            try {
                task.run();
                done.complete(null);
            } catch (RuntimeException | Error e) {
                done.completeExceptionally(e);
                throw e;
            }
        });
        return done;
    }

    /** Run by the loader after posting the event. */
    public int runEnqueuedWork() {
        List<Runnable> tasks = new ArrayList<>(work);
        work.clear();
        tasks.forEach(Runnable::run);
        return tasks.size();
    }
}
