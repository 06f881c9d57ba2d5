/*
 * Static cache of app-level facts: advertising ID, application meta-data, package name, version,
 * and a tablet check. ApplicationInfo and PackageInfo are loaded lazily from the Application that
 * AdManager supplies, and the getters trigger loading while their fields still hold default
 * values. The advertising ID is read from PrefStore first. Otherwise a background thread, started
 * only while the state is 0, fetches it by reflection from Google Play services and writes it back
 * to PrefStore. The calling thread and that worker share these plain static fields without
 * synchronization.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import callback.StringCallback;

import com.elrilor.util.debug.AroDebug;

import manager.AdManager;

public abstract class AppInfo {
    /**
     * Loaded by loadApplicationInfo with meta-data included; null until then, or if the lookup
     * failed.
     */
    private static ApplicationInfo applicationInfo = null;
    // 0 = not requested, 1 = loading, 2 = loaded, 3 = failed
    private static int advertisingIdState = 0;
    /**
     * Reset from PrefStore on every request and later overwritten by the worker thread.
     */
    private static String advertisingId = null;
    /**
     * Holds the first successful lookup made by getPackageInfo.
     */
    private static PackageInfo packageInfo = null;
    /**
     * 0 doubles as the not-loaded marker, so getVersionCode reloads while it stays 0.
     */
    private static int versionCode = 0;
    /**
     * "1" doubles as the not-loaded marker, so getVersionName reloads on every call while the
     * value equals "1".
     */
    private static String versionName = "1";
    /**
     * Filled from the UMENG_CHANNEL meta-data entry; empty until application info loads.
     */
    private static String channel = "";
    private static int flags = 0;
    /**
     * Assigned only by loadApplicationInfo; null until that succeeds.
     */
    public static String packageName;
    private static String appKey = null;

    /**
     * Same lookup without a callback. While the background fetch is pending, it returns whatever
     * value is currently in memory.
     */
    public static String getAdvertisingId() {
        return requestAdvertisingId(null);
    }

    /**
     * With a stored ID, the ID is returned at once and also passed to the callback. Otherwise the
     * fetch may start, the in-memory value is returned, and the callback is never invoked on that
     * path.
     */
    public static String requestAdvertisingId(StringCallback stringCallback) {
        String stored = PrefStore.getString("AdvertisingId", "");
        advertisingId = stored;
        if (!StringUtils.isEmpty(stored)) {
            AroDebug.LogD("aro_common", "gaid 2>>>>>> =", advertisingId);
            if (stringCallback != null) {
                stringCallback.onResult(advertisingId);
            }
            return advertisingId;
        }
        // Only state 0 starts a worker. Loading (1), success (2) and failure (3) all skip it, so a
        // failed fetch is not retried while the process lives.
        if (advertisingIdState == 0) {
            advertisingIdState = 1;
            new Thread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    try {
                        // Reflection keeps Google Play services optional: if its classes are
                        // absent, the catch marks the fetch failed. The lookup blocks, which is
                        // why it runs off the calling thread.
                        Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient").getMethod("getAdvertisingIdInfo", Context.class).invoke(null, AdManager.getInstance().getApplication());
                        AppInfo.advertisingId = (String) Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info").getMethod("getId").invoke(info);
                        AppInfo.advertisingIdState = 2;
                        // Persisting the ID lets later requests take the fast PrefStore path.
                        PrefStore.putString("AdvertisingId", AppInfo.getCachedAdvertisingId());
                        AroDebug.LogD("aro_common", "gaid 1>>>>>> =", AppInfo.getCachedAdvertisingId());
                    } catch (Exception e) {
                        AroDebug.LogE("aro_common", e);
                        AppInfo.advertisingIdState = 3;
                        AppInfo.advertisingId = null;
                    }
                }
            }).start();
        }
        return advertisingId;
    }

    /**
     * Loads only when application info is missing; channel stays "" if loading fails.
     */
    public static String getChannel() {
        if (applicationInfo == null) {
            loadApplicationInfo();
        }
        return channel;
    }

    /**
     * Returns "" when application info is unavailable or on any exception, for example a null
     * meta-data bundle. An absent key yields null from Bundle.getString.
     */
    public static String getMetaData(String key) {
        try {
            loadApplicationInfo();
            if (applicationInfo == null) {
                AroDebug.LogE("getMetaData app null");
                return "";
            }
            return applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
            return "";
        }
    }

    /**
     * Any failure, including a missing resource, yields false.
     */
    public static boolean getResBoolean(int resId) {
        try {
            return AdManager.getInstance().getApplication().getApplicationContext().getResources().getBoolean(resId);
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
            return false;
        }
    }

    /**
     * Any failure, including a missing resource, yields 0.
     */
    public static int getResInteger(int resId) {
        try {
            return AdManager.getInstance().getApplication().getApplicationContext().getResources().getInteger(resId);
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
            return 0;
        }
    }

    // Large screen layout or a diagonal of at least 7 inches counts as a tablet
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }
        // The mask isolates the size class, so both LARGE and XLARGE pass the >= test.
        boolean largeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        // Without a window manager or display, the layout flag alone decides.
        if (windowManager == null) {
            return largeScreen;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay == null) {
            return largeScreen;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Each axis is converted from pixels to inches by dividing by its dpi. For example,
        // 1200x1920 px at 213 dpi is about 5.63 by 9.01 inches, a diagonal near 10.6, so it counts
        // as a tablet. 1080x2340 px at 420 dpi is about 2.57 by 5.57 inches, near 6.1, so it does
        // not.
        return largeScreen || Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0d) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0d)) >= 7.0d;
    }

    /**
     * Package-private accessor that the worker thread uses to read back the ID it just stored.
     */
    static String getCachedAdvertisingId() {
        return advertisingId;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * A successful lookup is kept; a failure returns null, so the next call tries again. Flags 0
     * request no extra details.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo2 = packageInfo;
        if (packageInfo2 != null) {
            return packageInfo2;
        }
        try {
            PackageInfo packageInfo3 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageInfo = packageInfo3;
            return packageInfo3;
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
            return null;
        }
    }

    /**
     * Stays null if application info cannot be loaded.
     */
    public static String getPackageName() {
        if (applicationInfo == null) {
            loadApplicationInfo();
        }
        return packageName;
    }

    public static int getVersionCode() {
        if (versionCode == 0) {
            loadPackageInfo();
        }
        return versionCode;
    }

    public static String getVersionName() {
        if ("1".equals(versionName)) {
            loadPackageInfo();
        }
        return versionName;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * A missing Application is logged, and loading is then skipped, so every derived field keeps
     * its default. Flag 128 is PackageManager.GET_META_DATA, which getMetaData depends on.
     */
    private static void loadApplicationInfo() {
        Context application = AdManager.getInstance().getApplication();
        if (application == null) {
            AroDebug.LogE("aro_common", new Exception("App Info AroUtil context is null"));
        }
        if (applicationInfo == null && application != null) {
            try {
                applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), 128);
            } catch (Exception e) {
                AroDebug.LogE("aro_common", e);
            }
            if (applicationInfo != null) {
                flags = applicationInfo.flags;
                // getMetaData calls back into this method, which now skips loading because
                // applicationInfo is already set.
                channel = getMetaData("UMENG_CHANNEL");
                packageName = applicationInfo.packageName;
            }
        }
    }

    /**
     * Public, so callers can load versions eagerly. Failures are logged, and the version fields
     * keep their previous values.
     */
    public static void loadPackageInfo() {
        try {
            PackageInfo packageInfo2 = getPackageInfo(AdManager.getInstance().getApplication());
            if (packageInfo2 != null) {
                versionCode = packageInfo2.versionCode;
                versionName = packageInfo2.versionName;
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
        }
    }
}
