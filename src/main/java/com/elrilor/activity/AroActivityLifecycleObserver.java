/*
 * Process-wide observer. onStop records when the app left the foreground, and onStart measures the
 * gap and decides whether to pass it to the current ad. The checks run in order: no earlier stop,
 * one of our own activities being launched, background ads switched off. Only if all pass is
 * checkAndShowAd called.
 */
package com.elrilor.activity;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elrilor.util.debug.AroDebug;

import manager.AdManager;

/**
 * Watches the whole process going to the background and back. On the return it hands the time
 * spent in the background to the splash controller, which decides on the foreground ad. The
 * return is skipped when one of our own activities was launched (a browser, the billing UI) or
 * background ads are switched off.
 */
public class AroActivityLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * 0 until the process first goes to the background, so the first start shows nothing.
     */
    private long backgroundSince = 0;

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // elapsedRealtime keeps counting through deep sleep and does not jump with wall-clock
        // changes, so the gap is measured correctly.
        backgroundSince = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (backgroundSince == 0) {
            return;
        }
        long msInBackground = SystemClock.elapsedRealtime() - backgroundSince;
        // Reset so that a second onStart with no stop in between does nothing.
        backgroundSince = 0;
        AroDebug.LogD("aro_common", "enter foreground after ms:", AroDebug.LogStr(msInBackground));
        if (AdManager.getActivityState().isLaunchingActivity()) {
            // Our own launch ends here; the next return from the background counts again.
            AdManager.getActivityState().setLaunchingActivity(false);
            return;
        }
        if (!AdManager.getAdState().isCanPlayBackgroundAd()) {
            return;
        }
        // Example: 45 s in the background passes 45000, and CurrentAd decides what that means.
        AdManager.CurrentAd().checkAndShowAd(msInBackground);
    }
}
