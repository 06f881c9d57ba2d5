/*
 * Keeps one process-wide Context, preferring the application context over the one passed in so a
 * short-lived component is not kept alive.
 */
package app.context;

import android.content.Context;

public abstract class ContextHolder {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // A null argument leaves the previously stored context unchanged.
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            appContext = applicationContext;
        } else {
            appContext = context;
        }
    }
}
