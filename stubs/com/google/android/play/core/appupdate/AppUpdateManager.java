package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * Stand-in for Play In-App Update's AppUpdateManager. The store holds the installed version
 * unless a test publishes a newer one, so by default no update is available. Starting a flow
 * records it to Logcat (tag "PlayUpdate"); a flexible flow then counts as downloaded, and
 * completeUpdate records the install. Tasks complete on the main looper.
 *
 * Test-only: {@link #publishVersionForTest(long)} puts a version in the store (0 takes it away).
 */
public class AppUpdateManager {

    private static final String TAG = "PlayUpdate";
    private static long sStoreVersionCode;
    private static boolean sDownloaded;

    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    /** Test-only. */
    public static synchronized void publishVersionForTest(long versionCode) {
        sStoreVersionCode = versionCode;
        sDownloaded = false;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.call(() -> {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long installed = info.getLongVersionCode();
            synchronized (AppUpdateManager.class) {
                return new AppUpdateInfo(installed, Math.max(installed, sStoreVersionCode), sDownloaded);
            }
        });
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // No Play screen is shown, the activity never receives a result for requestCode, and an
        // immediate flow installs nothing.
        if (!info.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        Log.i(TAG, "startUpdateFlowForResult type=" + appUpdateType + " version=" + info.availableVersionCode()
                + " requestCode=" + requestCode);
        if (appUpdateType == AppUpdateType.FLEXIBLE) {
            synchronized (AppUpdateManager.class) {
                sDownloaded = true;
            }
        }
        return true;
    }

    public Task<Void> completeUpdate() {
        return Tasks.call(() -> {
            synchronized (AppUpdateManager.class) {
                if (!sDownloaded) {
                    throw new IllegalStateException("No downloaded update to install");
                }
                sDownloaded = false;
            }
            // Play would install the update and restart the app here, while this only clears the
            // flag and the app keeps running.
            Log.i(TAG, "completeUpdate");
            return null;
        });
    }
}
