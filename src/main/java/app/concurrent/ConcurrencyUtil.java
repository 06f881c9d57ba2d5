/*
 * Holds one Handler bound to the main looper and one small shared thread pool. The pool names its
 * threads with NamedThreadFactory and drops work it cannot take with DiscardHandler.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ConcurrencyUtil {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * With one core thread, at most two threads and a queue of five, a second thread starts only
     * once five tasks are waiting. A task that arrives while two threads run and five wait is
     * dropped.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(5), new NamedThreadFactory(), new DiscardHandler());

    static {
        // Lets even the core thread exit after 30 idle seconds, so an idle pool can hold no
        // threads at all.
        executor.allowCoreThreadTimeOut(true);
    }
}
