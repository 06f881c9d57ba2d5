/*
 * Guards a one-time load of the config asset. Only the first start call that finds an app context
 * loads it, and every later call returns at once.
 */
package manager;

import android.content.Context;

import app.context.ContextHolder;

/**
 * Loads the config asset into the hub's config service, once, before anything reads config
 * (AroDebug, ParamKeys and AroPushMessageToUnity keep what they first read).
 */
public class Startup {
    static final String CONFIG_ASSET = "aro_config";
    private boolean started = false;

    public synchronized void start() {
        Context context = ContextHolder.getAppContext();
        // A missing context leaves started false, so a later call can still do the load once the
        // context is set.
        if (started || context == null) {
            return;
        }
        started = true;
        AdManager.getConfig().onCreate(context, CONFIG_ASSET);
    }
}
