/*
 * Keeps two name-keyed maps of adapters. The live map is what callers read and what the activity
 * handler may clear. The permanent record refills the live map when a new activity attaches to an
 * empty one. Map reads and writes run under the object's lock, and the startup passes iterate a
 * copy, so adapter code runs without that lock held.
 */
package manager;

import android.app.Activity;

import com.elrilor.ad.base.AroAdBase;
import com.elrilor.adapter.AdapterBase;
import com.elrilor.util.debug.AroDebug;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.googlepay.AdSlotHandler;

/**
 * The adapters by name ("aro_ad", "aro_firebase", "aro_google_pay" ...), in the order they
 * registered, and the activity they all share. The last registered pay adapter is the active one.
 */
public class AdapterRegistry {
    /**
     * The live map; its insertion order is the order of the startup and consent passes.
     */
    private final Map<String, AdapterBase> adapters = new LinkedHashMap<>();
    /**
     * Every adapter that registered; an activity's onDestroy empties the live map, not this one.
     */
    private final Map<String, AdapterBase> registered = new LinkedHashMap<>();
    /**
     * Weak, so the registry never keeps a destroyed activity alive; getActivity returns null once
     * the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The last AdSlotHandler passed to addAdapters; an earlier one is replaced, not kept.
     */
    private AdSlotHandler activeAdapter;

    public synchronized void addAdapters(String name, AdapterBase adapter) {
        // A repeated name replaces the adapter in both maps but keeps its old position, as
        // LinkedHashMap does for existing keys.
        adapters.put(name, adapter);
        registered.put(name, adapter);
        if (adapter instanceof AdSlotHandler) {
            activeAdapter = (AdSlotHandler) adapter;
        }
    }

    public synchronized AdapterBase getAdapter(String name) {
        return adapters.get(name);
    }

    /**
     * The ad module under this name, or null when none or another kind of adapter is there.
     */
    public AroAdBase getAdBase(String name) {
        AdapterBase adapter = getAdapter(name);
        return adapter instanceof AroAdBase ? (AroAdBase) adapter : null;
    }

    /**
     * The pay adapter; null once the map was cleared or before one registered.
     */
    public synchronized AdSlotHandler getActiveAdapter() {
        // containsValue scans the live map through equals. It returns null after a clear even
        // though activeAdapter itself stays set.
        return adapters.containsValue(activeAdapter) ? activeAdapter : null;
    }

    /**
     * The live map, raw: the activity handler walks and clears it.
     */
    public Map getAdapterMap() {
        return adapters;
    }

    /**
     * A new activity. When the last one's onDestroy emptied the map, every adapter joins again and
     * starts anew for this one (message 1000); then the starts that need an activity run.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        synchronized (this) {
            // Only an empty map is refilled, so an activity that arrives while adapters are live
            // does not reset them. The refill and the resets run under the lock.
            if (adapters.isEmpty()) {
                adapters.putAll(registered);
                for (AdapterBase adapter : registered.values()) {
                    adapter.resetExecution();
                }
            }
        }
        // Runs on every setActivity, outside the lock; the Services flag lets only the first call
        // do anything.
        AdManager.services().startWithActivity();
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Logging counts as configured once debug output is on (SetDebug or a debug build); the
     * logcat switch then leaves it alone.
     */
    public boolean isLogConfigured() {
        return AroDebug.IsDebug();
    }

    /**
     * Message 1000, a second after the activity attached: each adapter's initActivity, once.
     */
    public void runStartupTask() {
        for (AdapterBase adapter : snapshot()) {
            adapter.initInternalLibraryHasExecution();
        }
    }

    /**
     * Message 6100: adapters that registered after the startup task get their start now.
     */
    public void runDelayedCheck() {
        AroDebug.LogD("aro_common", "delayed check");
        runStartupTask();
    }

    /**
     * The copy is taken under the lock, so callers can loop over the adapters while others
     * register or the map is cleared.
     */
    synchronized List<AdapterBase> snapshot() {
        return new ArrayList<>(adapters.values());
    }
}
