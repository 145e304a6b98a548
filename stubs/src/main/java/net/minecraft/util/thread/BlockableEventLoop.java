// Stand-in for Minecraft's BlockableEventLoop: the task queue that the client and the server share.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Work queued for one side's thread; the host runs it with {@link #runAllTasks()}. */
public abstract class BlockableEventLoop {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Queues work for this side's thread; it runs at the next {@link #runAllTasks()}. */
    public void execute(Runnable task) {
        // This always queues, even on the loop's own thread, where the game would run the task at
        // once.
        tasks.add(task);
    }

    /** Runs the queued work, including work queued while it runs; true when there was any. */
    public boolean runAllTasks() {
        boolean ran = false;
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
            ran = true;
        }
        return ran;
    }
}
