/*
 * Runs tasks lazily: until drain is called, addTask queues each Runnable at a caller-chosen index,
 * and drain then runs the pending list followed by the idle list and clears both. After drain sets
 * running, later tasks run inline at once, and drain returns early ever after.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public class DeferredTaskRunner {

    public volatile boolean running = false;
    public ArrayList<Runnable> pendingTasks;
    public ArrayList<Runnable> idleTasks;

    public DeferredTaskRunner() {
        pendingTasks = new ArrayList<Runnable>();
        idleTasks = new ArrayList<Runnable>();
    }

    public void addTask(int priority, Runnable runnable) {
        if (running) {
            runnable.run();
        } else {
            // priority is a list index, so it must lie between 0 and the current size or ArrayList
            // throws IndexOutOfBoundsException.
            pendingTasks.add(priority, runnable);
        }
    }

    public void drain() {
        if (running) {
            return;
        }

        Log.i("kcc", "hehe");
        long time = System.currentTimeMillis();
        running = true;

        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
        for (Runnable task : idleTasks) {
            task.run();
        }
        idleTasks.clear();


        Log.i("kcc", "hehe ******" + (System.currentTimeMillis() - time));
    }
}
