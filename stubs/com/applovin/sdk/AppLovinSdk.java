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

    /** Stand-in only: the context the SDK was first asked with, for views built without one. */
    public static synchronized Context applicationContext() {
        return instance == null ? null : instance.context;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        String country = locales.isEmpty() ? "" : locales.get(0).getCountry();
        configuration = new AppLovinSdkConfiguration(country);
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

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "showMediationDebugger initialized=" + initialized);
    }
}
