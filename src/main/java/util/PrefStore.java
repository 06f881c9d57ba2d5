/*
 * Static access to one SharedPreferences file. Every call fetches the file from ContextHolder's
 * app context, then reads a key with a default or writes one key through apply. Missing keys read
 * as the empty string or zero, and writes are visible to reads at once while the disk write
 * happens in the background.
 */
package util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.context.ContextHolder;

/**
 * Values kept in the app's default SharedPreferences file, the one UMP writes its IABTCF keys to.
 */
public abstract class PrefStore {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ContextHolder.getAppContext());
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * Same as getString(key): an absent key gives the empty string.
     */
    public static String getStringPref(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * A key stored under another type makes the getters throw ClassCastException and not return
     * the default.
     */
    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static float getFloat(String key) {
        return prefs().getFloat(key, 0);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
