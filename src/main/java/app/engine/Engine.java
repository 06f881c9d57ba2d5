package app.engine;

import android.content.Context;

/**
 * The image loader of the process, bound to the context it was made with.
 */
public final class Engine {
    public final Context context;

    Engine(Context context) {
        this.context = context;
    }
}
