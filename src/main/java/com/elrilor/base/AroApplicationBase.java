package com.elrilor.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import app.context.ContextHolder;

import manager.AdManager;

public class AroApplicationBase extends Application {

    /**
     * From Android P, WebView data directories cannot be shared between processes. A suffix gives
     * this process its own directory: the main process keeps "my_suffix", any other process is
     * named by its process name; older versions skip it.
     */
    protected void initWebViewDataDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            WebView.setDataDirectorySuffix(getPackageName().equals(processName) ? "my_suffix" : processName);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs from attachBaseContext so the suffix is set before any WebView can be created in
        // the process.
        initWebViewDataDirectory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AdManager.lifecycle().setApplication(this);

        ContextHolder.setAppContext(this);

        AdManager.startup().start();

        AdManager.services().start();
    }
}
