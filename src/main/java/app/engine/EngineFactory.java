/*
 * Makes a new Engine on every call; the context is not read.
 */
package app.engine;

import android.content.Context;

public abstract class EngineFactory {
    public static Engine create(Context context) {
        return new Engine();
    }
}
