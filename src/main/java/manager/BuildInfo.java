/*
 * Reads the debuggable flag from the application info on every call; with no application context
 * yet it reports false.
 */
package manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.context.ContextHolder;

/**
 * The app's build: debug means the package is debuggable.
 */
public class BuildInfo {
    public boolean isDebug() {
        Context context = ContextHolder.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
