/*
 * One shared cached pool runs every submitted task. Each task is wrapped so that an exception is
 * logged under the task's name instead of escaping the worker thread.
 */
package com.elrilor.pool.thread;

import com.elrilor.util.debug.AroDebug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs start-up work off the caller's thread. The pool grows as needed and never drops a task,
 * so an SDK start handed to it always runs.
 */
public class AroThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AroThreadPool");
        // Daemon threads don't keep the process alive once the other threads end.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * name labels the task in the log when it throws.
     */
    public static void Submit(String name, Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                AroDebug.LogE("aro_pool", name + " failed: " + e);
            }
        });
    }
}
