/*
 * Lazily builds one process-wide Engine through EngineFactory and caches it. getEngine reads the
 * volatile cache without locking. Only on a miss does it enter the synchronized createEngine,
 * which checks the cache again so concurrent first callers still share one Engine.
 */
package app.engine;

import android.content.Context;

public final class EngineHolder {
    public static final EngineHolder INSTANCE = new EngineHolder();
    private static volatile Engine cachedEngine;

    private EngineHolder() {
    }

    public static final Engine getEngine(Context context) {
        Engine engine = cachedEngine;
        return engine == null ? INSTANCE.createEngine(context) : engine;
    }

    private synchronized Engine createEngine(Context context) {
        if (cachedEngine != null) {
            return cachedEngine;
        }
        context.getApplicationContext();
        Engine newEngine = EngineFactory.create(context);
        cachedEngine = newEngine;
        return newEngine;
    }
}
