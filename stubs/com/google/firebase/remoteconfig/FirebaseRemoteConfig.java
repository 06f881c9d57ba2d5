/*
 * Stand-in for Firebase Remote Config. Defaults come from the XML resource given to
 * setDefaultsAsync (<defaultsMap><entry><key/><value/></entry></defaultsMap>); remote values come
 * from a backend held here, which only a test fills. A fetch copies the backend (at most once per
 * minimum fetch interval) and fails while the device has no connected network; activate makes
 * the fetched values the active ones. Active values win over defaults. Tasks and update
 * listeners complete on the main looper. Needs the default FirebaseApp (for its context).
 *
 * Test-only hooks (main code must never call them):
 * - putTestValue(String, String): puts a value on the backend; the next fetch brings it.
 * - pushTestUpdate(Map): puts values on the backend and, as a realtime update, fetches
 *   them and tells each ConfigUpdateListener which keys changed (activate() then applies them).
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class FirebaseRemoteConfig {

    /**
     * VALUE_SOURCE_STATIC (0), which the real class gives for a key with no default or remote
     * value, is not defined here.
     */
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Map<String, String> sBackend = new HashMap<>();
    private static FirebaseRemoteConfig sInstance;

    private final Context context;
    private final List<ConfigUpdateListener> listeners = new ArrayList<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private long lastFetchMillis;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    /** Test-only. */
    public static void putTestValue(String key, String value) {
        synchronized (sBackend) {
            sBackend.put(key, value);
        }
    }

    /** Test-only. */
    public static void pushTestUpdate(Map<String, String> values) {
        synchronized (sBackend) {
            sBackend.putAll(values);
        }
        FirebaseRemoteConfig config;
        synchronized (FirebaseRemoteConfig.class) {
            config = sInstance;
        }
        if (config != null) {
            new Handler(Looper.getMainLooper()).post(config::realtimeUpdate);
        }
    }

    /**
     * Only string, long and double getters and getAll exist here; the real class also has
     * getBoolean and getValue.
     */
    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null ? value : "";
    }

    /** The active value when it parses, else the default when it parses, else 0 (also for getDouble). */
    public synchronized long getLong(String key) {
        Long value = parseLong(active.get(key));
        if (value == null) value = parseLong(defaults.get(key));
        return value != null ? value : 0L;
    }

    public synchronized double getDouble(String key) {
        Double value = parseDouble(active.get(key));
        if (value == null) value = parseDouble(defaults.get(key));
        return value != null ? value : 0D;
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> e : defaults.entrySet()) {
            all.put(e.getKey(), new FirebaseRemoteConfigValue(e.getValue(), VALUE_SOURCE_DEFAULT));
        }
        for (Map.Entry<String, String> e : active.entrySet()) {
            all.put(e.getKey(), new FirebaseRemoteConfigValue(e.getValue(), VALUE_SOURCE_REMOTE));
        }
        return all;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(() -> {
            synchronized (this) {
                this.settings = settings;
            }
            return null;
        });
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = parseDefaults(resourceId);
        return Tasks.call(() -> {
            synchronized (this) {
                defaults = parsed;
            }
            return null;
        });
    }

    /**
     * This returns nothing here, so a listener cannot be removed; the real method returns a
     * ConfigUpdateListenerRegistration whose remove() detaches it.
     */
    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(() -> {
            fetch();
            return activateFetched();
        });
    }

    public Task<Boolean> activate() {
        return Tasks.call(this::activateFetched);
    }

    /**
     * This is private here; the real class also exposes fetch() and fetch(long), which apps may
     * call before activate().
     */
    private synchronized void fetch() throws FirebaseRemoteConfigException {
        if (!isOnline()) {
            throw new FirebaseRemoteConfigException("The client is offline. Fetch failed.");
        }
        long now = SystemClock.elapsedRealtime();
        if (fetched == null || now - lastFetchMillis >= settings.minimumFetchIntervalInSeconds * 1000) {
            synchronized (sBackend) {
                fetched = new HashMap<>(sBackend);
            }
            lastFetchMillis = now;
        }
    }

    /** True when the fetched values differed from the active ones and now replace them. */
    private synchronized boolean activateFetched() {
        if (fetched == null || fetched.equals(active)) return false;
        active = new HashMap<>(fetched);
        return true;
    }

    private void realtimeUpdate() {
        List<ConfigUpdateListener> targets;
        synchronized (listeners) {
            targets = new ArrayList<>(listeners);
        }
        if (targets.isEmpty()) return;
        if (!isOnline()) {
            for (ConfigUpdateListener l : targets) {
                l.onError(new FirebaseRemoteConfigException("The client is offline. Realtime update failed."));
            }
            return;
        }
        Set<String> changed = new HashSet<>();
        synchronized (this) {
            synchronized (sBackend) {
                fetched = new HashMap<>(sBackend);
            }
            lastFetchMillis = SystemClock.elapsedRealtime();
            Set<String> keys = new HashSet<>(fetched.keySet());
            keys.addAll(active.keySet());
            for (String key : keys) {
                if (!Objects.equals(fetched.get(key), active.get(key))) changed.add(key);
            }
        }
        if (changed.isEmpty()) return;
        for (ConfigUpdateListener l : targets) {
            l.onUpdate(new ConfigUpdate(changed));
        }
    }

    private static Long parseLong(String value) {
        try {
            return value != null ? Long.valueOf(value.trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double parseDouble(String value) {
        try {
            return value != null ? Double.valueOf(value.trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    private Map<String, String> parseDefaults(int resourceId) {
        Map<String, String> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            map.put(key, value);
                        } else {
                            Log.w(TAG, "An entry in the defaults XML has no key or no value.");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) {
                        key = parser.getText();
                    } else if (tag.equals("value")) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        } finally {
            parser.close();
        }
        return map;
    }
}
