/*
 * Stand-in for Google Play services' Task: the result of work that completes on the main looper
 * (see Tasks#call). Completion listeners run on the main looper, also when added after
 * completion; a listener scoped to an activity is skipped once that activity is destroyed.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    Task() {
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // Wrapped in a plain RuntimeException here, while Play services throws
        // RuntimeExecutionException.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(null, listener);
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        Runnable call = () -> {
            // Skipped only once the activity is destroyed, while Play services drops the listener
            // when the activity stops.
            if (activity == null || !activity.isDestroyed()) listener.onComplete(this);
        };
        synchronized (this) {
            if (!complete) {
                pending.add(call);
                return this;
            }
        }
        post(call);
        return this;
    }

    void complete(TResult result, Exception exception) {
        List<Runnable> calls;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
            calls = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable call : calls) post(call);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
