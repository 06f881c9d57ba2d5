/*
 * Stand-in for Google Play services' Tasks: call runs the work on the main looper and
 * completes the task with its result, or fails it with the exception thrown.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        Task<TResult> task = new Task<>();
        Task.post(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }
}
