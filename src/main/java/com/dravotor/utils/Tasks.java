package com.dravotor.utils;

import unnamed.TaskExecutor;

public class Tasks {

    /**
     * Runs the task off the calling thread, on the shared background pool.
     */
    public static void post2Thread(Runnable task) {
        TaskExecutor.getInstance().execute(task);
    }
}
