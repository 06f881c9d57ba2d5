/*
 * Creates pool threads named with a fixed prefix and a counter that starts at 1, so each thread
 * can be told apart in a dump.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "ConcurrencyUtil#" + threadCounter.getAndIncrement());
    }

}
