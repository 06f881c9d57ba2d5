// Stand-in for the AppLovin MAX SDK entry point (com.applovin.sdk.AppLovinSdk): initialise marks the
// SDK initialised and calls back on the main looper; no network.
package com.applovin.sdk;

import android.content.Context;
import android.os.LocaleList;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkConfiguration configuration;
    private volatile boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    /** One SDK per application. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AppLovinSdk(app);
        }
        return instance;
    }

    /**
     * Stand-in only: the application, for views built without a context. The real SDK learns it at
     * process start; before getInstance this asks the framework for the current application.
     */
    public static synchronized Context applicationContext() {
        if (instance != null) {
            return instance.context;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        // The country comes from the device locale, while AppLovin MAX gets it from its servers;
        // an empty locale list gives an empty code.
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        String country = locales.isEmpty() ? "" : locales.get(0).getCountry();
        configuration = new AppLovinSdkConfiguration(country);
        // Initialisation always succeeds at once, with no network and no check of the key, unlike
        // AppLovin MAX.
        initialized = true;
        if (settings.isVerboseLogging()) {
            Log.d("AppLovinSdk", "initialize key=" + config.sdkKey + " provider=" + config.mediationProvider);
        }
        AppLovinSdkUtils.runOnUiThread(() -> {
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only logs, while AppLovin MAX opens its debugger screen.
     */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "showMediationDebugger initialized=" + initialized);
    }
}
