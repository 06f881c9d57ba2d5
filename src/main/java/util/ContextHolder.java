/*
 * Stores an application Context in a static field through a setter.
 */
package util;

import android.content.Context;

public abstract class ContextHolder {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
